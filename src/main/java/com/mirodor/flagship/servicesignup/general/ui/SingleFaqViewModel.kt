/*
 * Loads one FAQ entry for a service feature type and publishes it as events through uiModel. The
 * environment settings supply the lookup title and the fallback text. The remote FAQ topics are
 * searched for a matching question. Any failure in that search yields a fallback entry built from
 * the settings rather than an error.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import app.care.repository.FaqTopicsSource
import com.mirodor.flagship.care.model.FaqQuestion
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SingleFaqViewModel(
    private val environmentRepository: ServiceConfig,
    private val faqsRepository: FaqTopicsSource
) : BaseViewModel() {

    private val mutableUiModel: ConsumableLiveData<FaqEvent> = ConsumableLiveData()
    val uiModel: LiveData<FaqEvent> = mutableUiModel

    /**
     * Picks the question title and the fallback answer for the given FAQ type from the environment settings.
     */
    private fun buildFaqInfo(singleFaqType: ServiceFeatureType): SingleFaqInfo {
        val environment = environmentRepository.getSettings()

        // A when used as an expression must be exhaustive, so a new ServiceFeatureType value will
        // not compile until it gets a branch here.
        return when(singleFaqType) {
            ServiceFeatureType.FindImei ->
                SingleFaqInfo(
                    environment.faqFindImeiQuestionTitle,
                    environment.faqFindImeiQuestionTitle,
                    environment.faqFindImeiAnswerFallback
                )

            ServiceFeatureType.NetNeutrality ->
                SingleFaqInfo(
                    environment.netNeutralityQuestionTitle,
                    environment.netNeutralityQuestionTitle,
                    environment.netNeutralityAnswerFallback
                )
        }
    }

    fun fetchSingleFaq(singleFaqType: ServiceFeatureType) {
        val info = buildFaqInfo(singleFaqType)

        faqsRepository
            .getFaqTopics()
            .map { faqTopics -> faqTopics.flatMap { it.questions }.first { it.question == info.questionKey } }
            .delay(500, TimeUnit.MILLISECONDS, sessionManager.computation())
            .doOnSuccess { Timber.d("[retrieveSingleFaqInfo] successfully retrieved remote faqQuestion $it") }
            .map<FaqEvent> { remoteInfo -> FaqEvent.FaqInfoEvent(remoteInfo) }
            .doOnError { Timber.e(it, "[retrieveSingleFaqInfo] error retrieving remote faqQuestion - returning fallback values") }
            .onErrorReturn { FaqEvent.FaqInfoEvent(FaqQuestion(info.fallbackQuestion, info.fallbackAnswer)) }
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .startWith(FaqEvent.DismissEvent)
            .onErrorReturn { FaqEvent.ErrorEvent(GeneralError(message = it.message)) }
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }
}
