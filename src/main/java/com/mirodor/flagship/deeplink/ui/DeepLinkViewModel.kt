package com.mirodor.flagship.deeplink.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import account.impl.AccountManager2
import app.deeplink.builders.IntentResolver
import app.deeplink.builders.IntentUriParser
import app.account.navigation.LandingActivityNavigator
import com.google.common.base.Optional
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.swrve.EngagementListener
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import io.reactivex.Single
import timber.log.Timber

/**
 * Provides deep link events as [UriRouterUiModel] updates
 */
class DeepLinkViewModel(
    private val deepLinkExtractor: IntentUriParser,
    private val deepLinkFactory: IntentResolver,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val accountRepository: AccountRepository,
    private val ssoAccountRepository: AccountManager2,
    private val landingScreenRoutingRepository: LandingActivityNavigator,
    private val swrveEventManager: EngagementListener
    ) :
    BaseViewModel() {


    private fun getLandingScreenIntent(context: Context): Single<Intent> =
        landingScreenRoutingRepository.getLandingActivityIntent(
            context,
            false).runInBackgroundSingle(sessionManager).m {
            Timber.d("[retrieveDeepLinkIntents] landing activity intent=$it")
        }

    private fun Single<User>.toOptionalUser(): Single<Optional<User>> {
        return u {
            Optional.of(it)
        }.l {
            Timber.e(it, "error retrieving user")
        }.x {
            Optional.absent()
        }
    }

    private fun parseDeepLinkIntents(
        context: Context,
        landingScreenIntent: Intent,
        intent: Intent,
        user: User?
    ): List<Intent> {
        Timber.d("[parseDeepLinkIntents] intent=$intent - user=$user")

        return if (deepLinkExtractor.isValidIntent(intent)) {
            // An intent with no data string is still handled; the fixed URL below becomes the
            // return URL passed to the resolver.
            val defaultReturnUrl = intent.dataString ?: "https://www.wireless.example/"
            val deepLinkData = deepLinkExtractor.getDataUri(intent)
            // Every "event=" in the target is removed, not just a leading one, so "event=promo"
            // becomes "promo". A null target gives an empty string.
            val deepLinkEvent = deepLinkExtractor.getTarget(intent)?.replace("event=", "") ?: ""

            val deepLinkIntents = if (deepLinkData != null) {
                Timber.w("[parseDeepLinkIntents] deepLinkUri=$deepLinkData")
                val resolveIntents = deepLinkFactory.resolveIntents(
                    context,
                    deepLinkData,
                    landingScreenIntent,
                    user,
                    defaultReturnUrl,
                    deepLinkEvent)

                // The engagement listener hears only about URIs that resolved to at least one
                // intent, so unmatched links are not reported.
                if (resolveIntents.isNotEmpty()) {
                    swrveEventManager.onUri(deepLinkData)
                }

                resolveIntents
            } else {
                Timber.w("[parseDeepLinkIntents] Failed to extract uri")
                emptyList<Intent>()
            }
            // A resolved intent may have no component; the log shows a placeholder for it instead
            // of failing.
            with(deepLinkIntents.map { it.component }) {
                Timber.d(
                    "[parseDeepLinkIntents] isDeepLink = true," +
                        " intents = [${this.joinToString {
                            it?.toShortString() ?: "no-intent-component-name"
                        }}]"
                )
            }
            deepLinkIntents
        } else {
            // An intent that fails isValidIntent gives an empty list, the same result as a valid
            // link that resolved nothing.
            emptyList()
        }
    }

    private fun retrieveDeepLinkIntents(
        context: Context,
        intent: Intent,
        userOptional: Optional<User>
    ) = getLandingScreenIntent(context).u {
        // An absent user reaches the resolver as null, so resolveIntents must accept a missing
        // user.
        parseDeepLinkIntents(context, it, intent, userOptional.orNull())
    }

    /**
     * Writes go only through this field; observers get the read-only uiModel view.
     */
    private val mutableUiModel = ConsumableLiveData<UriRouterUiModel>()
    val uiModel: LiveData<UriRouterUiModel> = mutableUiModel

    /**
     * The feature toggle picks the user source. The non-SSO path forces a refresh instead of using
     * a cached account.
     */
    fun resolveDeepLink(context: Context, intent: Intent) {
        val userDataObservable =
            if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)) {
                ssoAccountRepository.currentUser
            } else {
                accountRepository.getCurrentUser(forceRefresh = true)
            }

        userDataObservable
            .toOptionalUser()
            .p {
                retrieveDeepLinkIntents(context, intent, it)
            }
            .l {
                Timber.e(it, "deep link error fallthrough")
            }
            .x {
                emptyList<Intent>()
            }
            .m {}
            .u<UriRouterUiModel> {
                UriRouterUiModel.DeepLinkInfo(it)
            }
            .D()
            .d0(UriRouterUiModel.None as UriRouterUiModel)
            .runInBackgroundObservable(sessionManager)
            .f0(mutableUiModel)
            .addTo(disposables)
    }
}
