/*
 * Runs flow actions for an insurance choice screen and publishes each outcome as an ActionState on
 * one consumable LiveData. Each call goes through the flow service, runs in the background with
 * the session manager, is mapped by a small mapper object and gets a starting state put in front
 * of it. Any error is turned into an error state, so observers see the starting state and then
 * either the mapped result or the error. The insurance mapper reads a response's "insurance"
 * module into a list of plan choices or an error.
 */
package com.mirodor.flagship.shop.choice

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage.RadioChoice
import io.reactivex.functions.Function

/**
 * flowRepository makes every call; flowResponseService is used only to navigate from a fragment.
 */
internal class InsuranceFlowViewModel(
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * startRequest overwrites this on every call, null included, and the private setter keeps
     * other classes from changing it.
     */
    var requestKey: String? = null
        private set
    var insuranceSelected = false

    /**
     * Private writable source; only uiModel, a read-only LiveData view of the same object, is
     * exposed.
     */
    private val uiModelEvents = ConsumableLiveData<ActionState>()
    val uiModel: LiveData<ActionState> = uiModelEvents

    /**
     * Starts at -1, which no list index takes, until a caller sets it.
     */
    var position = -1

    /**
     * The key is always stored. A dispatch happens only when the key, action and response are all
     * non-null; otherwise nothing is called and no state is published.
     */
    fun startRequest(requestKey: String?, action: NAFAction?, response: NAFResponse?) {
        this.requestKey = requestKey

        if (requestKey != null) {
            action?.let { r ->
                response?.let {
                    dispatchAction(r, it)
                }
            }
        }
    }

    /**
     * Same pipeline as performAction, but InsuranceMapper parses the response's insurance module
     * instead of wrapping the whole response.
     */
    private fun dispatchAction(action: NAFAction, response: NAFResponse) {
        // startWith emits Idle before the result. onErrorReturn turns a failure into one
        // ErrorState carrying a GeneralError built from the throwable, so the stream ends normally
        // instead of reaching a subscriber that has no error handler.
        val disposable = flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(InsuranceMapper)
            .startWith(ActionState.Idle)
            .onErrorReturn { error -> ActionState.ErrorState(FlowUtils.helpers.toGeneralError(error, appContext)) }
            .subscribe { r -> uiModelEvents.accept(r) }

        // Added to the inherited disposables so it is disposed along with the others.
        disposable.addTo(disposables)
    }

    /**
     * Wraps the whole response in SuccessActionState without reading it.
     */
    fun performAction(action: NAFAction, response: NAFResponse) {
        val disposable = flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(SuccessMapper)
            .startWith(ActionState.Idle)
            .onErrorReturn { error -> ActionState.ErrorState(FlowUtils.helpers.toGeneralError(error, appContext)) }
            .subscribe { r -> uiModelEvents.accept(r) }

        disposable.addTo(disposables)
    }

    /**
     * Starts with Cancelled instead of Idle, and wraps a success as CtaSuccessState and an error
     * as CtaErrorState, so observers can tell these results apart from those of the other two
     * calls.
     */
    fun performAlternateAction(action: NAFAction, response: NAFResponse) {
        val disposable = flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(PayloadMapper)
            .startWith(ActionState.Cancelled)
            .onErrorReturn { error ->
                ActionState.CtaErrorState(
                    FlowUtils.helpers.toGeneralError(
                        error,
                        appContext
                    )
                )
            }
            .subscribe { r -> uiModelEvents.accept(r) }

        disposable.addTo(disposables)
    }

    fun navigateWithResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    /**
     * Publishes right away without calling any service: true gives Start and false gives Loading.
     */
    fun publishState(isStartup: Boolean) {
        if (isStartup) {
            uiModelEvents.accept(ActionState.Start)
        } else {
            uiModelEvents.accept(ActionState.Loading)
        }
    }

    /**
     * SuccessMapper and PayloadMapper are stateless singletons used as Rx functions; they differ
     * only in which ActionState wraps the response.
     */
    private object SuccessMapper : Function<NAFResponse, ActionState> {

        override fun apply(response: NAFResponse): ActionState {
            return ActionState.SuccessActionState(response)
        }
    }

    private object PayloadMapper : Function<NAFResponse, ActionState> {

        override fun apply(response: NAFResponse): ActionState {
            return ActionState.CtaSuccessState(response)
        }
    }

    private object InsuranceMapper : Function<NAFResponse, ActionState> {

        override fun apply(response: NAFResponse): ActionState {
            // Stays a plain MessageState unless a plan list or an error is found
            var result: MessageState = MessageState()
            val unbundledInsuranceList = mutableListOf<RadioChoice>()

            // run makes the module the receiver, so data below is that module's data. If there is
            // no "insurance" module, result keeps its initial value.
            response.modules["insurance"]?.run {
                val availableResp = data["available"]
                // True only for a Boolean true; a missing value or a value of any other type gives
                // false.
                val available = if (availableResp is Boolean) {
                    availableResp
                } else {
                    false
                }

                val listRaw = data["insurancePlanList"]
                // Only a List value builds the plan result. Every element adds one RadioChoice,
                // and an element that is not a map leaves its choice at defaults. For example, two
                // maps and one string give three choices, the third unfilled. An empty list still
                // gives UnbundledInsuranceSuccess with no choices.
                if (listRaw is List<*>) {
                    // Unknown keys are ignored, and a known key whose value has the wrong type
                    // sets that field to null through the safe cast.
                    listRaw.forEach { raw ->
                        val choice = RadioChoice()

                        (raw as? Map<*, *>)?.let { item ->
                            item.forEach { (key, value) ->
                                when (key) {
                                    "insuranceDisplayName" -> choice.insuranceDisplayName =
                                        value as? String
                                    "insurancePlanName" -> choice.insurancePlanName =
                                        value as? String
                                    "insurancePriceBookEntryID" -> choice.insruancePriceBookEntryID =
                                        value as? String
                                    "id" -> choice.Id = value as? String
                                    "insurance" -> choice.insurance = value as? Boolean
                                }

                            }
                        }

                        unbundledInsuranceList.add(choice)
                    }

                    result = ActionState.UnbundledInsuranceSuccess(unbundledInsuranceList)
                }


                val message = data["text"] as? String

                // Checked after the list, so an "error" string wins: a module with both a plan
                // list and an error yields ErrorState.
                val error = data["error"] as? String
                error?.let {
                    val err = GeneralError(it)
                    result = ActionState.ErrorState(err)
                }
            }

            return result as ActionState
        }

    }
}
