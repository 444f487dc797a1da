/*
 * Drives the landing screen: it loads startup data or the cart, adds a device to the cart and
 * fetches the home-screen intent, publishing each outcome as a LandingState on one consumable
 * LiveData. The three endpoint calls share one shape. Each builds an ENDPOINT action, calls it
 * with an empty NAFResponse, runs it in the background, maps success to SuccessState, emits Idle
 * first and turns errors into ErrorState. Only the add-to-cart path marks its errors with
 * isAddToCartError = true. Navigation from a response goes to the navigator without publishing any
 * state.
 */
package com.mirodor.flagship.shop.landing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import app.account.navigation.LandingActivityNavigator
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.payment.dropin.DropInHelper
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

internal class ProspectiveShoppingLandingViewModel(
    private val flowRepository: NAFFlowService,
    braintreeManager: DropInHelper,
    private val flowResponseService: OmniscriptNavigator,
    private val landingScreenRoutingRepository: LandingActivityNavigator
) : BaseViewModel() {

    /**
     * Private writable source; observers get only the read-only uiModel.
     */
    private val uiModelEvents = ConsumableLiveData<LandingState>()
    val uiModel: LiveData<LandingState> = uiModelEvents

    private val navigationEvents = ConsumableLiveData<PaymentViewState>()

    /**
     * Hands navigation to the navigator from an activity; no state is published.
     */
    fun handleResponse(currentActivity: Activity, response: NAFResponse) {
        flowResponseService.navigateFromActivity(currentActivity, response)
    }

    /**
     * A null input does nothing: no call is made and no state is published.
     */
    fun addDeviceToCart(input: DeviceCompatibilityCheckUserInput?) {
        input?.let {
            val action = NAFAction().apply {
                destination = "/shop/deviceAddToCart"
                type = NAFActionType.ENDPOINT

                // os comes from the platform enum's name and the other values come straight from
                // the input. imei is added only when deviceId is non-null, so otherwise the key is
                // absent rather than null.
                params["type"] = "byod"
                params["os"] = input.selectedPlatform.name
                params["carrier"] = it.selectedCarrier
                params["deviceName"] = it.selectedModel

                it.deviceId?.let { imei -> params["imei"] = imei }
            }

            // Idle comes first, then SuccessState. An error becomes ErrorState with
            // isAddToCartError set to true, which is how observers tell it apart from startup,
            // cart and home errors.
            val disposable = flowRepository.callEndpoint(action, NAFResponse())
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map(DeviceAddToCartMapper)
                .startWith(LandingState.Idle)
                .onErrorReturn { error ->
                    LandingState.ErrorState(
                        error = FlowUtils.helpers.toGeneralError(
                            error,
                            appContext
                        ),
                        isAddToCartError = true
                    )
                }
                .subscribe { state -> uiModelEvents.accept(state) }

            disposable.addTo(disposables)
        }
    }

    /**
     * This mapper, StartupMapper and CartMapper all wrap the response unchanged in SuccessState,
     * so the state alone does not show which call produced it.
     */
    private object DeviceAddToCartMapper : Function<NAFResponse, LandingState> {

        override fun apply(nafResponse: NAFResponse): LandingState {
            return LandingState.SuccessState(nafResponse)
        }

    }

    /**
     * tabId is sent as the simtype query only when it is not blank. Null, "" or "   " send no
     * query, while "a" sends simtype=a.
     */
    fun loadStartup(tabId: String?) {
        val action = NAFAction().apply {
            destination = "/user/startup"
            type = NAFActionType.ENDPOINT
            if (tabId.isNullOrBlank().not()) {
                // The !! cannot throw here, because the check above rules out null.
                query = mapOf("simtype" to tabId!!)
            }
        }

        val disposable = flowRepository.callEndpoint(action, NAFResponse())
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(StartupMapper)
            .startWith(LandingState.Idle)
            .onErrorReturn { error ->
                LandingState.ErrorState(
                    error = FlowUtils.helpers.toGeneralError(
                        error,
                        appContext
                    ), isAddToCartError = false
                )
            }
            .subscribe { state -> uiModelEvents.accept(state) }

        disposable.addTo(disposables)
    }

    private object StartupMapper : Function<NAFResponse, LandingState> {

        override fun apply(response: NAFResponse): LandingState {
            return LandingState.SuccessState(response)
        }

    }

    /**
     * Same pipeline as loadStartup, with no params or query.
     */
    fun loadCart() {
        val action = NAFAction().apply {
            destination = "/shop/cart"
            type = NAFActionType.ENDPOINT
        }

        val disposable = flowRepository.callEndpoint(action, NAFResponse())
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(CartMapper)
            .startWith(LandingState.Idle)
            .onErrorReturn { error ->
                LandingState.ErrorState(
                    error = FlowUtils.helpers.toGeneralError(
                        error,
                        appContext
                    ), isAddToCartError = false
                )
            }
            .subscribe { state -> uiModelEvents.accept(state) }

        disposable.addTo(disposables)
    }

    private object CartMapper : Function<NAFResponse, LandingState> {

        override fun apply(response: NAFResponse): LandingState {
            return LandingState.SuccessState(response)
        }

    }

    /**
     * Gets the landing-activity intent from the routing repository, logs it and publishes it as
     * IntentInfo. There is no startWith, so unlike the endpoint calls no Idle comes first:
     * observers see only IntentInfo or an ErrorState with isAddToCartError set to false.
     */
    fun routeToHome(context: Context) {
        val getIntentCaller = landingScreenRoutingRepository.getLandingActivityIntent(
            context,
            true
        )
        val disposable = getIntentCaller.toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext(HomeIntentLogger)
            .map(IntentInfoMapper)
            .onErrorReturn { error ->
                LandingState.ErrorState(
                    error = FlowUtils.helpers.toGeneralError(
                        error,
                        appContext
                    ), isAddToCartError = false
                )
            }
            .subscribe { state -> uiModelEvents.accept(state) }

        disposable.addTo(disposables)
    }

    /**
     * Runs on each intent before it is mapped; it only logs at debug level and leaves the stream
     * unchanged.
     */
    private object HomeIntentLogger : Consumer<Intent> {

        override fun accept(intent: Intent?) {
            Timber.d("[navigateToHome] intent=${intent}")
        }

    }

    /**
     * Wraps the intent so it travels on the same LiveData as the other landing states.
     */
    private object IntentInfoMapper : Function<Intent, LandingState> {

        override fun apply(intent: Intent): LandingState {
            return LandingState.IntentInfo(intent)
        }

    }

}
