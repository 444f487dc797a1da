/*
 * Runs NAF flow actions for the shop screen and publishes each call's progress as
 * UnifiedTemplateState values through uiModel. Each execute method calls flowRepository.callAction
 * and passes the result through runInBackgroundSingle with the session manager. It then emits a
 * start state, followed by either a success state that wraps the NAFResponse or an error state
 * that FlowUtils builds from the failure. All three execute methods write into the one shared
 * _uiModel.
 */
package com.mirodor.flagship.shop.cta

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
 * ViewModel for Shop
 * Interacts with NAFFlow API and exposes the results as UnifiedTemplateState.
 */
class ShopViewModel(
        private val flowRepository: NAFFlowService,
        private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * Backing holder exposed read-only as uiModel; every execute chain passes it straight to
     * subscribe.
     */
    private val _uiModel = ConsumableLiveData<UnifiedTemplateState>()
    val uiModel: LiveData<UnifiedTemplateState>
        get() = _uiModel

    fun resetState() {
        // Writes Idle into the same holder that the execute chains feed.
        _uiModel.accept(UnifiedTemplateState.Idle)
    }

    /**
     * Executes a cta action call
     * @param action NAFAction object that triggers the api call
     * @param response NAFResponse object that provides any necessary parameters
     */
    fun executeCtaAction(action: NAFAction, response: NAFResponse) {
        // The explicit type on map widens the element type, so startWith can put Loading first and
        // onErrorReturn can substitute CtaError. The error becomes an ordinary value, so observers
        // get Loading followed by exactly one CtaSuccess or CtaError.
        this.flowRepository
            .callAction(action, response)
            .runInBackgroundSingle(this.sessionManager)
            .toObservable()
            .map<UnifiedTemplateState> { UnifiedTemplateState.CtaSuccess(it) }
            .startWith(UnifiedTemplateState.Loading)
            .onErrorReturn { UnifiedTemplateState.CtaError(FlowUtils.helpers.toGeneralError(it,this.appContext)) }
            .subscribe(_uiModel)
            .addTo(this.disposables)
    }

    /**
     * Same chain as executeCtaAction, but it starts with Started and ends in InfoSuccess or
     * InfoError.
     */
    fun executeInfoAction(action: NAFAction, response: NAFResponse) {
        this.flowRepository
            .callAction(action, response)
            .runInBackgroundSingle(this.sessionManager)
            .toObservable()
            .map<UnifiedTemplateState> { UnifiedTemplateState.InfoSuccess(it) }
            .startWith(UnifiedTemplateState.Started)
            .onErrorReturn { UnifiedTemplateState.InfoError(FlowUtils.helpers.toGeneralError(it,this.appContext)) }
            .subscribe(_uiModel)
            .addTo(this.disposables)
    }

    /**
     * Success is ReviewOrderCtaSuccess, but failure reuses CtaError, so observers see it exactly
     * as a CTA failure.
     */
    fun executeReviewOrderAction(action: NAFAction, response: NAFResponse) {
        this.flowRepository
            .callAction(action, response)
            .runInBackgroundSingle(this.sessionManager)
            .toObservable()
            .map<UnifiedTemplateState> { UnifiedTemplateState.ReviewOrderCtaSuccess(it) }
            .startWith(UnifiedTemplateState.Loading)
            .onErrorReturn { UnifiedTemplateState.CtaError(FlowUtils.helpers.toGeneralError(it,this.appContext)) }
            .subscribe(_uiModel)
            .addTo(this.disposables)
    }

    fun routeFragmentResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }
}
