/*
 * Runs a flow action in the background and publishes its progress as FlowUiState through LiveData,
 * and hands a received response to the navigator. For each sendAction call, Loading is emitted
 * first, then either FlowSuccess or FlowError, and the subscription joins the shared disposables.
 */
package com.mirodor.flagship.registration.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

class RegistrationViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * Only this view model pushes states; the screen reads them through the read-only state.
     */
    private val mutableState: ConsumableLiveData<FlowUiState> = ConsumableLiveData()
    val state: LiveData<FlowUiState> = mutableState

    fun sendAction(action: NAFAction) {
        // Each call builds a new NAFResponse and passes it to handleAction.
        val response = NAFResponse()
        flowRepository.handleAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<FlowUiState> { FlowUiState.FlowSuccess(it) }
            .startWith(FlowUiState.Loading)
            .onErrorReturn { FlowUiState.FlowError(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(mutableState)
            .addTo(disposables)
    }

    fun handleResponse(currentActivity: Activity, response: NAFResponse) {
        flowResponseService.navigateFromActivity(currentActivity, response)
    }
}
