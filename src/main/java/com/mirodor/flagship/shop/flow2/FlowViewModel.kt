/*
 * Runs flow actions in the background through the flow repository and reports progress as
 * ShopViewState values on one consumable LiveData that both submit paths share. Indexed
 * submissions tag their loading, success and error states with the CTA index. Plain submissions
 * emit Hidden first, then InfoSuccess or InfoError. Starting a flow hands the response to the
 * navigator and leaves the LiveData untouched. Each subscription is added to the base view model's
 * disposables.
 */
package com.mirodor.flagship.shop.flow2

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

/**
 * Handles the executing actions in the flow and passing navigation changes to a Navigator
 */
class FlowViewModel(private val flowRepository: NAFFlowService, private val flowResponseService: OmniscriptNavigator) : BaseViewModel() {

    /**
     * This is the backing stream for uiActions, which exposes it to observers only as read-only
     * LiveData.
     */
    private val _uiActionModel = ConsumableLiveData<ShopViewState>()
    val uiActions: LiveData<ShopViewState>
        get() = _uiActionModel

    fun submitIndexedAction(index: Int, action: NAFAction, response: NAFResponse) {

        // The loading state for this index reaches observers before the result, and an error
        // becomes a CtaError for the same index, so the stream ends with a state rather than an
        // error.
        runInBackgroundSingle(
                flowRepository.handleResponse(action, response), sessionManager
        )
                .toObservable()
                .map {
                    res -> ResponseIndexMapper(index).apply(res)
                }
                .startWith(ShopViewState.CtaLoading(index))
                .onErrorReturn { ShopViewState.CtaError(index, FlowUtils.helpers.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel).addTo(disposables)

    }

    fun submitAction(action: NAFAction, response: NAFResponse) {

        runInBackgroundSingle(
                flowRepository.handleResponse(action, response), sessionManager
        )
                .toObservable()
                .map {
                    res -> ResponseStateMapper.apply(res)
                }
                .startWith(ShopViewState.Hidden)
                .onErrorReturn { ShopViewState.InfoError(FlowUtils.helpers.toGeneralError(it, appContext)) }
                .subscribe(_uiActionModel).addTo(disposables)

    }

    fun startFlow(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

}
