/*
 * Asks the flow service to run the cancel-order endpoint action and exposes the outcome as UI
 * models. cancelOrder builds the action and runs it in the background through the session manager.
 * It pushes Loading, then Success or Error, into one consumable live data that uiState exposes
 * read-only. The subscription is added to the base class's disposables.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo

internal class CancelOrderViewModel(
    private val flowRepository: NAFFlowService,
) : BaseViewModel() {
    private val uiModel = ConsumableLiveData<CancelEsimOrderUiModel>()
    val uiState: LiveData<CancelEsimOrderUiModel> = uiModel

    fun cancelOrder() {
        // The action carries only an endpoint path and a type, and an empty NAFResponse is passed
        // alongside it as the starting response.
        val action = NAFAction()
        action.destination = "/shop/cancelOrder"
        action.type = NAFActionType.ENDPOINT
        // Loading is emitted before the request result. onErrorReturn comes last so a failure
        // anywhere in the chain becomes an Error model and ends the stream instead of reaching
        // the LiveData subscriber as an error.
        flowRepository.handleAction(action, NAFResponse())
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(ResponseMapper.instance)
            .startWith(CancelEsimOrderUiModel.LoadingUiModel)
            .onErrorReturn {
                CancelEsimOrderUiModel.Error(
                    FlowUtils.toGeneralError(it, appContext)
                )
            }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    /**
     * Wraps each response unchanged in a Success model; a single shared instance serves every call
     * because the mapper keeps no state.
     */
    private class ResponseMapper : Function<NAFResponse, CancelEsimOrderUiModel> {

        override fun apply(flowResponse: NAFResponse): CancelEsimOrderUiModel {
            return CancelEsimOrderUiModel.Success(flowResponse)
        }

        companion object {
            val instance = ResponseMapper()
        }
    }
}
