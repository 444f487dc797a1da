/*
 * Runs checkout flow actions and turns each outcome into a CheckoutUiState pushed into a single
 * consumable LiveData. Each submit method sends the action and current response to the flow
 * service and emits a start marker first. It then maps the returned response to a success state
 * with a companion mapper, or maps a failure to an error state. Subscriptions are added to the
 * inherited disposables, and navigation goes separately through openFragment.
 */
package com.mirodor.flagship.shop.phonezip

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFModule
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.ConsumerLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.shop.phonezip.CheckoutUiState.*
import io.reactivex.functions.Function

class CheckoutViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    private val _uiState = ConsumableLiveData<CheckoutUiState>()
    val uiState: LiveData<CheckoutUiState> = _uiState

    /**
     * Pushes Cleared as the first state, before any request runs.
     */
    init {
        (uiState as ConsumerLiveData<CheckoutUiState>).accept(Cleared)
    }

    /**
     * true pushes Loading, false pushes Idle.
     */
    fun setLoading(isLoading: Boolean) {
        _uiState.run { if (isLoading) accept(Loading) else accept(Idle) }
    }

    /**
     * Emits Started, then PosSuccess wrapping the service's response. onErrorReturn sits after
     * startWith, so a failure still follows Started and arrives as a CtaError value instead of
     * ending the stream with an error.
     */
    fun submitCtaAction(action: NAFAction, response: NAFResponse) {
        flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(PosSuccessMapper)
            .startWith(Started)
            .onErrorReturn { CtaError(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(_uiState)
            .addTo(disposables)
    }

    /**
     * isPrimary only picks the leading state: true emits CtaAccepted and false emits CtaDeclined,
     * followed by CtaSubmitPhoneSuccess or CtaError.
     */
    fun submitAction(action: NAFAction, response: NAFResponse, isPrimary: Boolean = true) {

        flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(CtaSubmitPhoneSuccessMapper)
            .startWith(if (isPrimary) CtaAccepted else CtaDeclined)
            .onErrorReturn { CtaError(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(_uiState)
            .addTo(disposables)
    }

    /**
     * Uses its own InfoStarted, InfoSuccess and InfoError states, so observers can tell info
     * requests apart from CTA submissions.
     */
    fun submitInfoAction(action: NAFAction, response: NAFResponse) {
        flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(InfoSuccessMapper)
            .startWith(InfoStarted)
            .onErrorReturn { InfoError(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(_uiState)
            .addTo(disposables)
    }

    /**
     * On success the new modules are merged into the passed-in response, which is then emitted as
     * CtaSuccess.
     */
    fun submitWithModuleMerge(action: NAFAction, response: NAFResponse) {
        flowRepository.handleResponse(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(MergeModulesMapper(response))
            .startWith(Started)
            .onErrorReturn { CtaError(FlowUtils.toGeneralError(it, appContext)) }
            .subscribe(_uiState)
            .addTo(disposables)
    }

    /**
     * Only forwards to the navigator and emits no state.
     */
    fun openFragment(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    companion object {
        /**
         * Stateless singleton mappers that wrap the incoming response in the matching success
         * state.
         */
        object PosSuccessMapper : Function<NAFResponse, CheckoutUiState> {
            override fun apply(response: NAFResponse): CheckoutUiState = PosSuccess(response)
        }

        object CtaSubmitPhoneSuccessMapper : Function<NAFResponse, CheckoutUiState> {
            override fun apply(response: NAFResponse): CheckoutUiState = CtaSubmitPhoneSuccess(response)
        }

        object InfoSuccessMapper : Function<NAFResponse, CheckoutUiState> {
            override fun apply(response: NAFResponse): CheckoutUiState = InfoSuccess(response)
        }

        // Merges the modules of the new response into the original response
        class MergeModulesMapper(private val response: NAFResponse) : Function<NAFResponse, CheckoutUiState> {
            override fun apply(newResponse: NAFResponse): CheckoutUiState {
                (response.modules as MutableMap<String, NAFModule>).putAll(newResponse.modules)
                // Wraps the original, now merged, response rather than newResponse.
                return CtaSuccess(response)
            }
        }
    }

}
