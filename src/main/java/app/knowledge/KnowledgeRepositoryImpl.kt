/*
 * Implements SignupConfig from two sources: knowledge settings read from the ServiceConfig on
 * every call, and an ApigeeKnowledgeData value fetched through the SalesforceTokenProvider.
 * reset() fetches that value through subscribeOnIoCompletable with the shared SchedulerProvider
 * and caches it in a mutable field. getSalesforceAccount() returns the cached value, which is null
 * before the first successful reset. The other getters keep no state and read
 * environmentRepository.settings afresh each time.
 */
package app.knowledge

import app.salesforce.auth.SalesforceTokenProvider
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.environment.model.SalesforceKnowledgeData
import com.mirodor.flagship.core.environment.model.SocialShareData
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.CallerUtils
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.salesforce.model.ApigeeKnowledgeData
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import io.reactivex.Completable
import timber.log.Timber

class KnowledgeRepositoryImpl(
    private val knowledgeAuthService: SalesforceTokenProvider,
    private val environmentRepository: ServiceConfig
) : SignupConfig {

    private val schedulers = SchedulerProvider.getInstance()
    /**
     * Null until the first reset() succeeds; a failed fetch leaves the previous value unchanged,
     * because only doOnSuccess writes it.
     */
    private var knowledgeData: ApigeeKnowledgeData? = null

    private fun updateKnowledgeData(knowledgeAuthData: ApigeeKnowledgeData) {
        Timber.d("[updateKnowledgeData] before knowledgeData=$knowledgeData")
        knowledgeData = knowledgeAuthData
        Timber.d("[updateKnowledgeData] after knowledgeData=$knowledgeData")
    }

    // Each single-FAQ type maps to its own article id in the environment settings
    override fun getSignupTypeLabel(singleFaqType: ServiceFeatureType) = when (singleFaqType) {
        ServiceFeatureType.FindImei -> environmentRepository.settings.knowledgeData.imeiArticleId
        ServiceFeatureType.NetNeutrality -> environmentRepository.settings.knowledgeData.netNeutralityArticleId
    }

    override fun reset(): Completable {
        Timber.d("[updateKnowledgeData] caller=${CallerUtils.getCaller()}")
        // Nothing is fetched until the returned Completable is subscribed. ignoreElement drops the
        // fetched value, so callers see only completion or the error.
        return knowledgeAuthService
            .getSalesforceToken()
            .doOnSuccess { updateKnowledgeData(it) }
            .ignoreElement().subscribeOnIoCompletable(schedulers)
    }

    override fun getEnvironment(): SalesforceKnowledgeData =
        environmentRepository.settings.knowledgeData

    override fun getSalesforceAccount(): ApigeeKnowledgeData? = knowledgeData

    override fun getEnvironmentSettings(): SocialShareData {
        return environmentRepository.settings.socialShareData
    }

}
