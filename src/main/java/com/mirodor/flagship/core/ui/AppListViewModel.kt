/*
 * Loads the app list from the "/applist" endpoint and publishes the outcome as ApiResult through
 * uiModel. It also reads remote-config feature toggles and passes flow responses on to the
 * navigator for the current activity.
 */
package com.mirodor.flagship.core.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo

class AppListViewModel(
    omniscriptRepository: StringSource,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    private val events = ConsumableLiveData<MessageState>()
    /**
     * Kept private and exposed read-only as uiModel; the Rx chain in loadAppList subscribes it
     * directly as the observer.
     */
    private val _uiModel = ConsumableLiveData<ApiResult>()
    val uiModel: LiveData<ApiResult> = _uiModel
    /**
     * Computed getter, so every read asks remote config again and nothing is cached.
     */
    val isShopEnabled get() = remoteConfigRepository.isEnabled(FeatureToggle.SHOP)

    fun handleFlowResponse(currentActivity: Activity, response: NAFResponse) {
        flowResponseService.navigateFromActivity(currentActivity, response)
    }

    val isNativeShopUpperFunnelEnabled: Boolean
        get() = remoteConfigRepository.isEnabled(FeatureToggle.NATIVE_SHOP_UPPER_FUNNEL)

    val isYahooTabEnabled: Boolean
            get () = remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_TAB)

    fun loadAppList() {
        val action = NAFAction().apply {
            destination = "/applist"
            type = NAFActionType.ENDPOINT
        }
        // Each call starts a new subscription kept in disposables. IdleResult is emitted first,
        // then one SuccessResult; if the call fails, onErrorReturn turns the error into an
        // ErrorResult value instead of ending the stream with onError.
        flowRepository.callEndpoint(action, NAFResponse())
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(ResponseToUiModelMapper)
            .startWith(ApiResult.IdleResult)
            .onErrorReturn { ApiResult.ErrorResult(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    /**
     * Wraps the response unchanged, without checking its content.
     */
    private object ResponseToUiModelMapper : Function<NAFResponse, ApiResult> {
        override fun apply(it: NAFResponse): ApiResult {
            return ApiResult.SuccessResult(it)
        }
    }
}
