/*
 * Runs flow actions through the repository as a background single and turns each outcome into a
 * FlowState on one consumable LiveData. An indexed submission emits Loading, then Success or
 * Error, all tagged with its index. A plain submission emits Idle, then GenericSuccess or
 * GenericError. Every subscription is added to the base class's disposables. Navigating for a
 * response is a separate call that goes to the navigator.
 */
package com.mirodor.flagship.shop.flow3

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

class FlowViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<FlowState>()
    val uiModel: LiveData<FlowState> = mutableUiModel

    fun submitIndexedAction(index: Int, action: NAFAction, response: NAFResponse) {
        flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<FlowState> {
                FlowState.Success(index, it)
            }
            .startWith(FlowState.Loading(index))
            .onErrorReturn {
                FlowState.Error(
                    index,
                    FlowUtils.helpers.toGeneralError(
                        it,
                        appContext
                    )
                )
            }
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    fun submitAction(action: NAFAction, response: NAFResponse) {
        flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<FlowState> {
                FlowState.GenericSuccess(it)
            }
            .startWith(FlowState.Idle)
            .onErrorReturn { FlowState.GenericError(
                FlowUtils.helpers.toGeneralError(
                    it,
                    appContext
                )
            ) }
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    fun handleResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(
            currentFragment,
            response
        )
    }
}
