/*
 * Runs a prompt button's action off the main thread and publishes its progress as TemplateState
 * through state. It also hands a finished response to the navigator. callAction emits Loading
 * first, then Success with the new response. If the call fails, it emits Error instead.
 */
package com.mirodor.flagship.core.ui.dialog

import android.app.Activity
import androidx.lifecycle.LiveData
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.dialog.TemplateState.Error
import com.mirodor.flagship.core.ui.dialog.TemplateState.Loading
import com.mirodor.flagship.core.ui.dialog.TemplateState.Success
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Function

class PromptDialogViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) :
    BaseViewModel() {

    /**
     * Wraps each response from the flow service in a Success state.
     */
    private object ResponseStateMapper : Function<NAFResponse, TemplateState> {
        override fun apply(t: NAFResponse): TemplateState {
            return Success(t)
        }
    }

    private object ErrorStateMapper : Function<Throwable, TemplateState> {
        /**
         * The throwable is dropped, so the Error state carries none of the failure's details.
         */
        override fun apply(t: Throwable): Error {
            return Error()
        }
    }

    /**
     * Kept private and exposed only as read-only LiveData through state, so only this view model's
     * subscription pushes states into it.
     */
    private val _uiActionModel = ConsumableLiveData<TemplateState>()

    val state: LiveData<TemplateState>
        get() {
            return _uiActionModel
        }

    fun callAction(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(ResponseStateMapper)
            .startWith(Loading)
            .onErrorReturn(ErrorStateMapper)
            .subscribe(_uiActionModel)
            .addTo(disposables)
    }

    fun sendResponse(currentActivity: Activity, response: NAFResponse) {
        flowResponseService.navigateFromActivity(currentActivity, response)
    }
}
