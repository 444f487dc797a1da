/*
 * Runs shop flow actions through NAFFlowService and publishes each call's progress as ShopState
 * values on one LiveData. Navigation to a flow response is handed to OmniscriptNavigator. Each
 * call's stream emits a loading state, then one success or error state. Its subscription is added
 * to disposables, which is tied to this view model.
 */
package com.mirodor.flagship.shop.flow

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

class ShopFlowViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * Both submit methods feed this one outlet. An observer tells CTA results from info results by
     * the ShopState subtype, and tells CTA buttons apart by index.
     */
    private val _uiActionModel = ConsumableLiveData<ShopState>()

    val uiAction: LiveData<ShopState> = _uiActionModel

    /**
     * startWith emits CtaLoading(index) before the call result, then CtaSuccess or CtaError
     * follows with the same index. onErrorReturn turns a failure into a state, so observers never
     * get an error signal. For example, index 2 yields CtaLoading(2), then CtaSuccess(2,
     * response).
     */
    fun submitCtaAction(index: Int, action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
                .runInBackgroundSingle(schedulerProvider)
                .toObservable()
                .map<ShopState> { ShopState.CtaSuccess(index, it) }
                .startWith(ShopState.CtaLoading(index))
                .onErrorReturn { error -> ShopState.CtaError(index, FlowUtils.toGeneralError(error, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    /**
     * Same sequence as submitCtaAction, without an index: InfoLoading, then InfoSuccess or
     * InfoError.
     */
    fun submitInfoAction(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response)
                .runInBackgroundSingle(schedulerProvider)
                .toObservable()
                .map<ShopState> { ShopState.InfoSuccess(it) }
                .startWith(ShopState.InfoLoading)
                .onErrorReturn { error -> ShopState.InfoError(FlowUtils.toGeneralError(error, appContext)) }
                .subscribe(_uiActionModel)
                .addTo(disposables)
    }

    fun openFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }
}
