/*
 * Runs flow actions against the flow repository in the background and turns each result into a
 * MotionDeviceGridwallState, which it pushes into a single consumable LiveData that the screen
 * observes. Both submit methods subscribe to the same live data, so their states interleave there
 * and the observer tells them apart by state type. Each subscription is added to the base
 * disposables. Dialogs and navigation for a response are passed straight to the navigator.
 */
package com.mirodor.flagship.shop.motiondevicegridwall

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService

class MotionDeviceGridwallViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * Both submit paths post into this one holder; the consumable wrapper suggests each state is
     * meant to be handled once, not replayed.
     */
    private val _uiActionModel = ConsumableLiveData<MotionDeviceGridwallState>()
    val uiActions: LiveData<MotionDeviceGridwallState> = _uiActionModel

    /**
     * Emits Loading(button) first, then either Success with the button, cell and response, or
     * Error with a general error built from the throwable. Because onErrorReturn follows
     * startWith, a failure becomes an Error state and does not end the live data with an
     * exception.
     */
    fun submitButtonAction(button: LoadingButton?, cellView: MotionDeviceGridwallCellView, action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map<MotionDeviceGridwallState> {
                    MotionDeviceGridwallState.Success(button, cellView, it)
                }.startWith(MotionDeviceGridwallState.Loading(button))
                .onErrorReturn { MotionDeviceGridwallState.Error(button, FlowUtils.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    /**
     * Like submitButtonAction but without button or cell: it starts with Idle rather than Loading,
     * then emits InfoSuccess or InfoError.
     */
    fun submitAction(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<MotionDeviceGridwallState> {
                MotionDeviceGridwallState.InfoSuccess(it)
            }.startWith(MotionDeviceGridwallState.Idle)
            .onErrorReturn { MotionDeviceGridwallState.InfoError(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(_uiActionModel)
            .addTo(disposables)
    }

    /**
     * Returns whatever the navigator resolves for the response, passing null as its third
     * argument; it may be null.
     */
    fun buildResponseDialog(currentFragment: Fragment, response: NAFResponse): FlowUtils.FlowHelpers.NavigationActionResult? {
        return flowResponseService.resolveAction(response, currentFragment, null)
    }

    fun showResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }
}
