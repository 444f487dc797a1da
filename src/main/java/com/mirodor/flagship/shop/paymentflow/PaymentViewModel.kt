/*
 * Turns flow actions, device-data token loading and payment-method lookups into states on two
 * consumable LiveData streams: uiModel carries PaymentUiState and paymentUiModel carries
 * PaymentViewState. Each request goes through runInBackgroundSingle and is turned into an
 * Observable. That Observable starts with a progress state and then yields exactly one success or
 * error item. Its subscription is added to the inherited disposables. Card-choice and
 * selection-count calls update local fields and emit right away. updateSelection compares against
 * whatever selectionLimit holds, and that value starts at 0.
 */
package com.mirodor.flagship.shop.paymentflow

import com.mirodor.flagship.shop.paymentflow.ReviewScreenFragment.PaymentOption
import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.payment.dropin.ActivityTokenSource
import app.payment.dropin.DropInHelper
import app.payment.service.PaymentApi
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import com.mirodor.flagship.shop.landing.PaymentViewState
import com.mirodor.flagship.shop.paymentflow.PaymentUiState.*
import timber.log.Timber

class PaymentViewModel(
    private val flowRepository: NAFFlowService,
    val braintreeManager: DropInHelper,
    private val braintreeDataCollector: ActivityTokenSource,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val flowResponseService: OmniscriptNavigator,
    private val paymentRepository: PaymentApi
) : BaseViewModel() {


    /**
     * Worked example: with a limit of 2, the second selection emits ShowCardPayment, and a third
     * selection makes the count 3 and emits nothing.
     */
    private var selectedCount: Int = 0
    private var maxSelections: Int = 0
    /**
     * The setter does not re-check selectedCount, so a limit set equal to the count already
     * reached emits no ShowCardPayment.
     */
    var selectionLimit: Int
        get() = maxSelections
        set(value) {
            maxSelections = value
        }

    /**
     * Starts as SameCard and is assigned only in selectCta. It is never pushed to uiModel itself.
     */
    var currentState: PaymentUiState = SameCard
    private set

    /**
     * Because subscribe(uiModel) passes it as the Rx consumer, accept is how every state is
     * emitted.
     */
    private val uiModel = ConsumableLiveData<PaymentUiState>()
    val uiModelLiveData: LiveData<PaymentUiState>
        get() = uiModel

    /**
     * Fed by loadPaymentMethods, resetProgress, onPaymentMethodUpdated and
     * submitValidatedResponse.
     */
    private val paymentUiModel = ConsumableLiveData<PaymentViewState>()
    val paymentUiModelLiveData: LiveData<PaymentViewState>
        get() = paymentUiModel


    fun selectCta(cta: PaymentOption) {
        when (cta) {
            // Other options keep currentState unchanged but are still emitted as PaymentOptionSelected.
            PaymentOption.SAME_CARD -> currentState = SameCard
            PaymentOption.ANOTHER_CARD -> currentState = AnotherCard
            else -> {
            }
        }
        uiModel.accept(PaymentOptionSelected(cta))
    }

    // Emits ShowCardPayment once the selection count reaches the limit.
    fun updateSelection(selected: Boolean) {
        if (selected) {
            selectedCount++
            if (selectedCount == maxSelections) {
                uiModel.accept(ShowCardPayment)
            }
        } else {
            // HideCardPayment is emitted on every deselection, whether or not ShowCardPayment was sent
            // before.
            selectedCount--
            uiModel.accept(HideCardPayment)
        }
    }

    fun resetProgress() {
        // Pushes Idle(false) to paymentUiModel only and leaves uiModel untouched.
        paymentUiModel.accept(PaymentViewState.Idle(false))
    }

    fun setProcessing(isProcessing: Boolean) {
        // These button-loading toggles are separate from the Loading, Submitting and GetDeviceData
        // states that the request methods emit.
        if (isProcessing) {
            uiModel.accept(ShowButtonLoading)
        } else {
            uiModel.accept(HideButtonLoading)
        }
    }

    /**
     * id is used only as the ctaId of WalletLoaded. For example, a CACHE action to "wallet" with
     * id "x" emits Loading and then WalletLoaded(response, "x").
     */
    fun callAction(action: NAFAction, response: NAFResponse, id: String? = null) {
        // Loading is emitted before the request result, and onErrorReturn turns a failure into one
        // SubmitOrderError item, so uiModel never receives an error signal.
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentUiState> {
                // The match is exact: any other type or destination, even a CACHE one, yields
                // SubmitOrderResponse and drops id.
                if (action.type == NAFActionType.CACHE && action.destination == "wallet")
                    WalletLoaded(it, id) else SubmitOrderResponse(
                    it
                )
            }
            .startWith(Loading)
            .onErrorReturn { SubmitOrderError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    // Differs from loadPaymentInfo only in the success type; both start with Submitting and map
    // failures to ActionError.
    fun loadInfo(action: NAFAction, response: NAFResponse) {
        // Each call starts a new subscription without cancelling earlier ones, so overlapping
        // calls can interleave their states on uiModel.
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentUiState> { ActionResponse(it) }
            .startWith(Submitting)
            .onErrorReturn { ActionError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    fun loadPaymentInfo(action: NAFAction, response: NAFResponse) {
        // Success arrives as PaymentResponse, distinct from the ActionResponse of loadInfo, while
        // failures share ActionError.
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentUiState> { PaymentResponse(it) }
            .startWith(Submitting)
            .onErrorReturn { ActionError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    fun handleFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        // Navigation is handed to flowResponseService directly, and no state is emitted on either
        // stream.
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    /**
     * Emits GetDeviceData first and then DeviceDataCollected, holding the string returned by
     * loadToken.
     */
    fun collectDeviceData(activity: Activity) {
        // The failure is logged and replaced by an ActionError with a default GeneralError.
        braintreeDataCollector.loadToken(activity)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentUiState> { deviceData -> DeviceDataCollected(deviceData) }
            .startWith(GetDeviceData)
            .doOnError { Timber.e(it, "[getDeviceData] Payment failed") }
            .onErrorReturn { ActionError() }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    fun loadPaymentMethods() {
        Timber.d("[getPaymentMethods]")
        // Results go to paymentUiModel, not uiModel: Reset first, then PaymentMethods tagged with
        // the GET_PAYMENT_METHODS request code.
        paymentRepository.getRevisedPaymentMethod()
                .runInBackgroundSingle(sessionManager)
                .toObservable()
                .map<PaymentViewState> { paymentMethods ->
                    PaymentViewState.PaymentMethods(paymentMethods.paymentMethods, RequestCode.GET_PAYMENT_METHODS.code)
                }
                .startWith(PaymentViewState.Reset)
                .doOnError { Timber.e(it, "Error retrieving payment methods") }
                .onErrorReturn {
                    // After logging, the failure becomes UpdateError. It holds the text from
                    // paymentMethodTransformerFactory.create(null) and a GeneralError with the
                    // PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS code.
                    Timber.e(it, "error retrieving payment methods")
                    PaymentViewState.UpdateError(paymentMethodTransformerFactory.create(null),
                            GeneralError("Unable to retreive payment methods",
                                         ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code))
                }
                .subscribe(paymentUiModel)
                .addTo(disposables)
    }

    fun onPaymentMethodUpdated(resourceId: Int) {
        // paymentUiModel is set to Idle(false) before ResourceSelected(resourceId) goes to
        // uiModel.
        paymentUiModel.accept(PaymentViewState.Idle(false))
        uiModel.accept(ResourceSelected(resourceId))
    }

    // Forwards the verification request only when both the resource id and the nonce are present.
    fun submitValidatedResponse(resourceId: Int?, amount: String, nonce: String?, deviceData: Boolean?) {
        // Example: resourceId 5 with a null nonce hits the inner elvis and emits one ActionError.
        // The accept call returns Unit, which is non-null, so the outer elvis does not fire again.
        // A null resourceId skips the inner block and reaches only the outer elvis.
        resourceId?.let {
            nonce?.let {
                // A null deviceData is sent as false; a missing id or nonce yields the same
                // ActionError.
                paymentUiModel.accept(PaymentViewState.ThreeDSecurePaymentMethod(resourceId, amount, nonce, deviceData ?: false))
            } ?: uiModel.accept(ActionError(GeneralError("response values are not valid")))
        } ?: uiModel.accept(ActionError(GeneralError("response values are not valid")))
    }
}
