/*
 * Runs a tracking call through PageTracker in the background and turns its outcome into
 * TemplateUiModel states on a LiveData. loadTemplate builds one Rx chain that emits Loading first,
 * then Ready when the completable finishes, or Error if it fails. The nested objects are stateless
 * callbacks used by that chain, and each subscription is kept in the inherited disposables.
 */
package com.mirodor.flagship.core.template.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.cache.PageTracker
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundCompletable
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import timber.log.Timber

class TemplateViewModel(private val templateRepository: PageTracker) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<TemplateUiModel>()
    val uiModel: LiveData<TemplateUiModel>
        get() = _uiModel

    /**
     * someString goes unchanged to trackEvent. Each call subscribes again, so two calls run two
     * chains that both write to _uiModel. doOnError logs before onErrorReturn replaces the failure
     * with an Error state, so _uiModel never receives an error signal.
     */
    fun loadTemplate(someString: String) {
        runInBackgroundCompletable(templateRepository.trackEvent(someString), sessionManager)
                .doOnComplete(SuccessLogAction)
                .toSingle(DefaultUiStateCallable)
                .toObservable()
                .startWith(TemplateUiModel.Loading)
                .doOnError(LogErrorConsumer)
                .onErrorReturn(ErrorToTemplateState)
                .subscribe(_uiModel)
                .addTo(disposables)
    }

    private object SuccessLogAction : Action {
        override fun run() {
            Timber.d("[doSomething] success")
        }
    }

    /**
     * Always yields Ready, because the completable has no value of its own to turn into Action state.
     */
    private object DefaultUiStateCallable : Callable<TemplateUiModel> {
        override fun call() = TemplateUiModel.Ready
    }

    private object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "[doSomething] error")
        }
    }

    private object ErrorToTemplateState : Function<Throwable, TemplateUiModel> {
        override fun apply(it: Throwable) = TemplateUiModel.Error(it.toApiError().toGeneralError())
    }
}
