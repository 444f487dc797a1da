/*
 * Loads FAQ topics once, when the view model is built, and publishes them as view states. The
 * repository's Single goes through runInBackgroundSingle, and its topic list becomes Topics. The
 * stream emits Empty first, so observers get a state before the load ends, and a failure becomes
 * an Error state.
 */
package com.mirodor.flagship.care.ui

import androidx.lifecycle.LiveData
import app.care.repository.FaqTopicsSource
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import timber.log.Timber

class FaqViewModel2(private val faqsRepository: FaqTopicsSource) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<FaqViewState>()
    val uiModel: LiveData<FaqViewState> = mutableUiModel

    /**
     * The load is started only from here, so each view model instance requests topics once.
     */
    init {
        loadFaqs()
    }

    private fun loadFaqs() {
        faqsRepository.getFaqTopics()
            .runInBackgroundSingle(sessionManager)
            .doOnSuccess { topics ->  Timber.d("[retrieveFaqs] successfully retrieved ${topics.size} topics") }
            .map<FaqViewState> { FaqViewState.Topics(it) }
            .toObservable()
            .startWith(FaqViewState.Empty)
            .onErrorReturn { FaqViewState.Error(GeneralError(message = it.message)) }
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }
}
