/*
 * Drives a payment error screen. It runs cold-SIM activation by gathering a device token, the
 * current user and the cart handset to request payment options, executes flow actions, and loads
 * payment methods. Results go out on three streams: uiModel carries WalletFlowState from flow
 * actions, paymentMethodsModel carries PaymentViewState, and activationModel carries FlowState
 * from activation. Each Rx chain runs through runInBackgroundSingle, emits a leading state before
 * its result, turns errors into an error state instead of failing, and adds its disposable to the
 * shared disposables container. Activation instead runs as a coroutine on ioScope and awaits each
 * Rx source in turn.
 */
package com.mirodor.flagship.ice.ui

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.mirodor.flagship.activation.ui.FlowState
import com.mirodor.flagship.core.cart.CartRepository
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.core.products.model.ProductDetails
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.nullIfBlank
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import com.mirodor.flagship.shop.landing.PaymentViewState
import com.yahoo.harmony.R
import app.payment.dropin.ActivityTokenSource
import app.payment.dropin.DropInHelper
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.payment.service.PaymentApi
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class PaymenErrorScreenViewModel (
    private val flowRepository: NAFFlowService,
    braintreeManager: DropInHelper,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val flowResponseService: OmniscriptNavigator,
    private val paymentRepository: PaymentApi,
    private val braintreeDataCollector: ActivityTokenSource,
    private val accountRepository: AccountRepository,
    private val cartProductsRepository: CartRepository
) : BaseViewModel() {

    /**
     * Receives every emission of the executeAction and executeActionForPaymentScreen chains,
     * because those chains subscribe this object directly, and is also fed by showErrorCode.
     */
    private val _uiModel = ConsumableLiveData<WalletFlowState>()
    val uiModel: LiveData<WalletFlowState>
        get() = _uiModel

    /**
     * Fed by loadPaymentMethods, and set to Idle(false) by hideLoading, showErrorCode and
     * executeActionForPaymentScreen.
     */
    private val _paymentMethodUiModel = ConsumableLiveData<PaymentViewState>()
    val paymentMethodsModel: LiveData<PaymentViewState>
        get() = _paymentMethodUiModel

    /**
     * Written only by activateColdSimService: first Idle, then either FlowSuccess or FlowError.
     */
    private val mutableActivationModel = ConsumableLiveData<FlowState>()
    val activationModel: LiveData<FlowState>
        get() = mutableActivationModel

    fun activateColdSimService(activity: Activity) {
        Timber.d("[activateColdSimService]")
        ioScope.launch{
            try {
                // Idle is emitted before any awaiting, so observers drop the previous result while
                // the new request is in flight.
                mutableActivationModel.accept(FlowState.Idle)
                // The four awaits run in sequence, and a failure in any one of them skips the rest
                // and goes to the catch block.
                val deviceData = braintreeDataCollector.loadToken(activity).await()
                val nonNullDeviceData = deviceData.nullIfBlank()
                val userDetails = accountRepository.getCurrentUser().await()
                val cartItems = cartProductsRepository.observeItems().await()
                val handset =
                    cartItems.products.firstOrNull { it.type == ProductType.Handset } as? ProductDetails
                // Takes the first cart product of type Handset. If there is none, or it is not a
                // ProductDetails, the description is sent as an empty string.
                val handsetDetails = handset?.description ?: ""
                val nafResponse =  accountRepository.fetchPaymentOptions(
                    if (nonNullDeviceData.isNullOrEmpty()) "" else nonNullDeviceData,
                    userDetails.account.email,
                    userDetails.account.firstName,
                    userDetails.account.lastName,
                    userDetails.account.accountId,
                    handsetDetails,
                    cartItems.cart.id,
                    userDetails.account.campaignId,
                    "",
                    ""
                ).await()
                mutableActivationModel.accept(FlowState.FlowSuccess(nafResponse))
            } catch (ex: Exception) {
                // This catch covers every step above, including the token, user and cart lookups,
                // and each failure ends as FlowError with the common error message string.
                Timber.e("Error getting BYOD cart")
                val errorMsg = activity.getString(R.string.common_error_message)
                mutableActivationModel.accept(FlowState.FlowError(GeneralError(errorMsg)))
            }
        }

    }

    fun hideLoading() {
        // Uses the same Idle(false) state that executeActionForPaymentScreen and showErrorCode
        // emit before doing their own work.
        _paymentMethodUiModel.accept(
            PaymentViewState.Idle(false)
        )
    }

    fun executeAction(action: NAFAction, response: NAFResponse) {
        // Observers see Pending first. The mapped result then follows, and NafResponseMapper picks
        // WalletPaymentCalls or CtaSuccess from the action. Any error becomes CtaError instead of
        // ending the stream.
        val disposable = flowRepository.handleAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(NafResponseMapper(action))
            .startWith(WalletFlowState.Pending)
            .onErrorReturn {
                WalletFlowState.CtaError(
                    FlowUtils.helpers.toGeneralError(
                        it,
                        appContext
                    )
                )
            }
            .subscribe(_uiModel)

        disposable.addTo(disposables)
    }

    fun executeActionForPaymentScreen(action: NAFAction, response: NAFResponse) {
        // The payment-method stream is reset here before the action is sent, so it does not wait
        // for the action's result.
        _paymentMethodUiModel.accept(
            PaymentViewState.Idle(false)
        )

        // Starts with CacheHit, and every successful response maps to Dismissed whatever it
        // contains. Errors become CtaError, as in executeAction.
        val disposable = flowRepository.handleAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(PaymentScreenMapper)
            .startWith(WalletFlowState.CacheHit)
            .onErrorReturn {
                WalletFlowState.CtaError(
                    FlowUtils.helpers.toGeneralError(
                        it,
                        appContext
                    )
                )
            }
            .subscribe(_uiModel)

        disposable.addTo(disposables)
    }

    fun displayResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }


    /**
     * Emits Reset first. A successful fetch then becomes PaymentMethods tagged with the
     * GET_PAYMENT_METHODS request code.
     */
    fun loadPaymentMethods() {
        Timber.d("[getPaymentMethods]")
        val disposable = paymentRepository.getRevisedPaymentMethod()
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(PaymentMethodsMapper)
            .startWith(PaymentViewState.Reset)
            .doOnError(PaymentMethodsErrorLogger)
            .onErrorReturn {
                Timber.e(it, "error retrieving payment methods")
                // The UpdateError carries a transformer built from null together with the
                // PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS code.
                PaymentViewState.UpdateError(
                    paymentMethodTransformerFactory.create(null),
                    GeneralError(
                        "Unable to retreive payment methods",
                        ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code
                    )
                )
            }
            .subscribe(_paymentMethodUiModel)

        disposable.addTo(disposables)
    }

    /**
     * Clears the payment-method state, then sends the given resource id inside
     * PaymentMethodUpdateSuccess on uiModel.
     */
    fun showErrorCode(resourceId: Int) {
        _paymentMethodUiModel.accept(
            PaymentViewState.Idle(false)
        )
        _uiModel.accept(WalletFlowState.PaymentMethodUpdateSuccess(resourceId))
    }

    // mappers
    object PaymentMethodsMapper :
        Function<RevisedPaymentMethodStructure, PaymentViewState> {
        override fun apply(paymentMethods: RevisedPaymentMethodStructure): PaymentViewState =
            PaymentViewState.PaymentMethods(paymentMethods.paymentMethods, RequestCode.GET_PAYMENT_METHODS.code)
    }
    object PaymentMethodsErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "Error retrieving payment methods")
        }
    }

    object PaymentScreenMapper : Function<NAFResponse, WalletFlowState> {
        override fun apply(response: NAFResponse): WalletFlowState {
            return WalletFlowState.Dismissed
        }
    }

    class NafResponseMapper(private val action: NAFAction) :
        Function<NAFResponse, WalletFlowState> {
        override fun apply(response: NAFResponse): WalletFlowState {
            // Only a CACHE action whose destination is exactly "wallet" yields WalletPaymentCalls.
            // For example, a CACHE action to "cart" or a non-CACHE action to "wallet" yields
            // CtaSuccess.
            return when (action.type == NAFActionType.CACHE && action.destination == "wallet") {
                true -> WalletFlowState.WalletPaymentCalls(response)
                false -> WalletFlowState.CtaSuccess(response)
            }
        }
    }
}
