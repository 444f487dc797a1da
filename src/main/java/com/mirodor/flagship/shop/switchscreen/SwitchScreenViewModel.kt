/*
 * Runs a switch-screen action through the flow service and publishes its progress as CtaState on a
 * ConsumableLiveData. Navigation is handed to the navigator.
 */
package com.mirodor.flagship.shop.switchscreen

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
import io.reactivex.functions.Function

internal class SwitchScreenViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    private val _uiActionModel = ConsumableLiveData<CtaState>()
    val uiAction: LiveData<CtaState> = _uiActionModel


    /**
     * Idle is emitted first, then CtaSuccess with the response. A failure becomes CtaError, so the
     * stream ends normally and the observer always receives a final state. The subscription joins
     * the disposables held by BaseViewModel.
     */
    fun performAction(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(schedulerProvider)
            .toObservable()
            .map(CtaSuccessMapper)
            .startWith(CtaState.Idle)
            .onErrorReturn { CtaState.CtaError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(_uiActionModel)
            .addTo(disposables)
    }

    fun openFragment(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    private object CtaSuccessMapper : Function<NAFResponse, CtaState> {
        override fun apply(response: NAFResponse): CtaState = CtaState.CtaSuccess(response)
    }
}
