/*
 * Drives a flow screen by turning repository calls into ScreenState values published through
 * uiModel. performAction runs an action and emits Loading first, then either a success state or
 * CacheHit. navigateToHome emits Navigating first, then the landing intent or an error. Both
 * subscriptions are added to disposables, and fragment responses are passed straight to the
 * navigator without touching uiModel.
 */
package com.mirodor.flagship.ice.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import app.cart.OmniscriptNavigator
import c.r.h.s.compat.device.IntentProvider
import app.logging.Logger

class FlowViewModel(
        private val flowRepository: NAFFlowService,
        private val landingScreenRoutingRepository: IntentProvider,
        private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<ScreenState>()
    val uiModel: LiveData<ScreenState> = _uiModel

    fun performAction(action: NAFAction, response: NAFResponse) {
        flowRepository
            .callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map {
                // A cache action with no destination gives no new screen, so the response is
                // dropped and CacheHit is emitted; a cache action with a destination still yields
                // CtaSuccess.
                if (action.type == NAFActionType.CACHE && action.destination == null) ScreenState.CacheHit
                else ScreenState.CtaSuccess(it)
            }.startWith(ScreenState.Loading)
            .onErrorReturn {
                // A failed cache action is also reported as a hit, so it never shows an error;
                // other failures carry only the throwable's message.
                if (action.type == NAFActionType.CACHE) {
                    ScreenState.CacheHit
                } else {
                    ScreenState.CtaError(error = GeneralError(it.message))
                }
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun handleFragmentResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    /**
     * Unlike performAction, errors here are mapped through ApiErrors before becoming a
     * GeneralError.
     */
    fun navigateToHome(context: Context) {
        landingScreenRoutingRepository
            .createIntent(context)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext { Logger.log("[navigateToHome] intent=$it") }
            .map<ScreenState> { ScreenState.IntentInfo(it) }
            .startWith(ScreenState.Navigating)
            .onErrorReturn { ScreenState.Error(it.let(ApiErrors::toApiError).toGeneralError()) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }
}
