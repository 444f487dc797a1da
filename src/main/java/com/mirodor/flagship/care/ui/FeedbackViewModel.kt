/*
 * Submits feedback text and publishes the progress as PostFeedbackUiModel states on one LiveData.
 * postFeedback records the text and emits Submitted at once. It emits Sending after the repository
 * completable finishes and a one-second delay passes, or Error if the call fails. resetState
 * pushes Idle, and each subscription is added to disposables.
 */
package com.mirodor.flagship.care.ui

import androidx.lifecycle.LiveData
import app.care.repository.FeedbackSubmitter
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundCompletable
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FeedbackViewModel(private val feedbackRepository: FeedbackSubmitter) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<PostFeedbackUiModel>()
    val uiModel: LiveData<PostFeedbackUiModel> = mutableUiModel

    /**
     * Holds the text from the latest postFeedback call, and only this class can change it.
     */
    var feedback: String = ""
        private set

    fun resetState() {
        Observable.just(PostFeedbackUiModel.Idle)
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    fun postFeedback(feedback: String) {
        Timber.d("[postFeedback] feedback=$feedback")
        this.feedback = feedback
        feedbackRepository.submitFeedback(feedback)
            .delay(1, TimeUnit.SECONDS, sessionManager.computation(), true)
            .runInBackgroundCompletable(sessionManager)
            .toSingle { PostFeedbackUiModel.Sending as PostFeedbackUiModel }
            .toObservable()
            .startWith(PostFeedbackUiModel.Submitted)
            .doOnError { Timber.e(it, "[postFeedback] error posting feedback") }
            .onErrorReturn { PostFeedbackUiModel.Error(it.toApiError().toGeneralError()) }
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    companion object
}
