/*
 * Runs one flow action for the account-created step and turns it into screen states. submit calls
 * the repository off the main thread, maps a reply to a success state, emits a loading state first
 * and turns any error into an error state, all pushed into one live data that the view observes.
 * handleResponse does not touch that state; it passes a reply and the current fragment to the
 * navigator.
 */
package com.mirodor.flagship.shop.accountcreated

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

class FlowViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * The private consumable holder is also the Rx subscriber in submit, while outside code sees
     * only the read-only LiveData view.
     */
    private val _uiModel = ConsumableLiveData<AccountCreatedState>()
    val uiModel: LiveData<AccountCreatedState> = _uiModel

    fun submit(action: NAFAction, response: NAFResponse) {
        // For one call the states arrive as Loading, then either CtaSuccess or CtaError; startWith
        // puts Loading first even though it is written after map.
        val disposable = flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(ResponseMapper)
            .startWith(AccountCreatedState.Loading)
            .onErrorReturn {
                // onErrorReturn replaces the error with a final CtaError state, so the subscriber
                // gets a state instead of an onError call.
                AccountCreatedState.CtaError(FlowUtils.toGeneralError(it, appContext))
            }
            .subscribe(_uiModel)

        // Adding the subscription to disposables ties its lifetime to the view model's.
        disposable.addTo(disposables)
    }

    fun handleResponse(currentFragment: Fragment, response: NAFResponse) =
        flowResponseService.navigateFromFragment(
            currentFragment,
            response
        )

    /**
     * A named mapper object, so each success reply becomes a CtaSuccess wrapping that same
     * response.
     */
    private object ResponseMapper: Function<NAFResponse, AccountCreatedState> {
        override fun apply(response: NAFResponse): AccountCreatedState {
            return AccountCreatedState.CtaSuccess(response)
        }
    }
}
