/*
 * Backs the IMEI entry screen and device swaps. It exposes two independent one-shot LiveData
 * streams: swapState for the swap request and imeiState for IMEI error copy. It also forwards flow
 * responses to the navigator and reads two feature toggles. A swap is sent as an endpoint action
 * through the flow service in the background. The result is mapped to SignupResult states, and the
 * subscription is added to the base class's disposables.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.messages.model.ImeiErrorType
import com.mirodor.flagship.core.messages.LostDeviceMessageSource
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.ToggleStore
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

/**
 * Handles IMEI entry views and device swaps.
 */
class DeviceSwapViewModel(private val appContentRepository: LostDeviceMessageSource,
                          private val remoteConfigRepository: ToggleStore,
                          private val flowRepository: NAFFlowService,
                          private val flowResponseService: OmniscriptNavigator) : BaseViewModel() {

    /**
     * Carries only ImeiError copy, which loadImeiFromContent posts.
     */
    private val mutableImeiState = ConsumableLiveData<ImeiUiState>()
    val imeiState: LiveData<ImeiUiState> = mutableImeiState
    /**
     * Receives Loading, then either Success with the flow response or Error.
     */
    private val mutableSwapState = ConsumableLiveData<SignupResult>()
    val swapState: LiveData<SignupResult> = mutableSwapState

    fun forwardFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    fun isUpperFunnelEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.NATIVE_SHOP_UPPER_FUNNEL)
    }

    fun isShopEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.SHOP)
    }

    /**
     * Builds an endpoint action for the swap path with the device id as its only parameter, and
     * hands it to the flow service together with a new empty NAFResponse.
     */
    fun swapDevices(deviceId: String) {
        val action = NAFAction().also {
            it.destination = "/shop/swapDevices"
            it.type = NAFActionType.ENDPOINT
            it.params["deviceId"] = deviceId
        }
        // startWith puts Loading ahead of the mapped response. Because doOnError and onErrorReturn
        // come after it, a failure is logged and then delivered as Error after Loading, instead of
        // ending the stream with an error.
        flowRepository.handleAction(action, NAFResponse())
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(SwapResponseMapper)
            .startWith(SignupResult.Loading)
            .doOnError(SwapErrorLogger)
            .onErrorReturn {
                SignupResult.Error(
                    FlowUtils.toGeneralError(it, appContext)
                )
            }
            .subscribe(mutableSwapState)
            .addTo(disposables)
    }

    /**
     * Reads the copy for the given error type synchronously and posts it at once as an ImeiError
     * state.
     */
    fun loadImeiFromContent(key: ImeiErrorType) {
        val copy = appContentRepository.getMessage(key)
        mutableImeiState.accept(ImeiUiState.ImeiError(copy))
    }

}
