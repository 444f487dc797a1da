/*
 * Runs flow actions for the device detail screen and publishes their progress as DevicePdpUiState
 * values on one consumable LiveData. Each call emits a loading state first, then either a success
 * carrying the response or an error mapped through FlowUtils, and its subscription is added to the
 * base class's disposables. Navigation after a response is handed to the navigator.
 */
package com.mirodor.flagship.shop.devicepdp

import androidx.fragment.app.Fragment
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

class DeviceFlowViewModel(
        private val flowRepository: NAFFlowService,
        private val flowResponseService:OmniscriptNavigator
) : BaseViewModel() {

    private val _uiActionModel = ConsumableLiveData<DevicePdpUiState>()
    val uiActionModel: LiveData<DevicePdpUiState> = _uiActionModel

    /**
     * Every emitted state carries index; for index 2 the sequence is CtaLoading(2), then
     * CtaSuccess(2, response) or CtaError(2, error).
     */
    fun performAction(index: Int, action: NAFAction, response: NAFResponse) {
        runInBackgroundSingle(flowRepository.callAction(action, response), sessionManager)
                .toObservable()
                .map<DevicePdpUiState> { DevicePdpUiState.CtaSuccess(index, it) }
                .startWith(DevicePdpUiState.CtaLoading(index))
                .onErrorReturn { DevicePdpUiState.CtaError(index, FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    /**
     * Same pipeline without an index, emitting LoadingState, then InfoSuccess or InfoError.
     */
    fun performSimpleAction(action: NAFAction, response: NAFResponse) {
        runInBackgroundSingle(flowRepository.callAction(action, response), sessionManager)
                .toObservable()
                .map<DevicePdpUiState> { DevicePdpUiState.InfoSuccess(it) }
                .startWith(DevicePdpUiState.LoadingState)
                .onErrorReturn { DevicePdpUiState.InfoError(FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    fun dispatchResponse(currentFragment:Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment,response)
    }

}
