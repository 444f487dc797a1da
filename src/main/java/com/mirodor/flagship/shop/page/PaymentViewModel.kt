/*
 * Drives the payment screen through two ConsumableLiveData streams: uiModel for action results and
 * paymentMethodsModel for the saved payment methods. Each request starts from a repository Single
 * and runs through runInBackgroundSingle with the session manager. It is then turned into an
 * Observable that first emits a progress state and maps success to a result state. onErrorReturn
 * replaces any failure with an error state, so the LiveData gets a value instead of an error.
 * Every subscription goes into the inherited disposables.
 */
package com.mirodor.flagship.shop.page

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.payment.dropin.DropInHelper
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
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
import com.mirodor.flagship.shop.page.PaymentUiModel.Completed
import com.mirodor.flagship.shop.page.PaymentUiModel.CtaError
import com.mirodor.flagship.shop.page.PaymentUiModel.CtaSuccess
import com.mirodor.flagship.shop.page.PaymentUiModel.Loading
import com.mirodor.flagship.shop.page.PaymentUiModel.PaymentMethodUpdateSuccess
import com.mirodor.flagship.shop.page.PaymentUiModel.Processing
import com.mirodor.flagship.shop.page.PaymentUiModel.WalletPaymentCalls
import timber.log.Timber

class PaymentViewModel(
    private val flowRepository: NAFFlowService,
    braintreeManager: DropInHelper,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val flowResponseService: OmniscriptNavigator,
    private val paymentRepository: PaymentApi
) : BaseViewModel() {

    /**
     * The stream stays private so only this class can emit. Views observe it through the read-only
     * LiveData below.
     */
    private val uiModel = ConsumableLiveData<PaymentUiModel>()
    val uiModelData: LiveData<PaymentUiModel> = uiModel

    private val paymentMethodsModel = ConsumableLiveData<PaymentViewState>()
    val paymentMethodsData: LiveData<PaymentViewState> = paymentMethodsModel

    /**
     * Emits Idle(false) on the payment-methods stream, the same reset that
     * callActionWithCompletion and showPaymentMethodUpdateSuccess send first.
     */
    fun hideLoading() = paymentMethodsModel.accept(PaymentViewState.Idle(false))

    /**
     * A CACHE action whose destination is "wallet" yields WalletPaymentCalls and any other success
     * yields CtaSuccess; failures become CtaError through FlowUtils.helpers.toGeneralError.
     */
    fun callAction(action: NAFAction, response: NAFResponse) {
        // startWith comes after map, so Processing is emitted first and never goes through map.
        // Success gives Processing then CtaSuccess or WalletPaymentCalls, and failure gives
        // Processing then CtaError.
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentUiModel> { updatedResponse ->
                // Cached actions aimed at the wallet go back to the wallet screen
                if (action.type == NAFActionType.CACHE && action.destination == "wallet") {
                    WalletPaymentCalls(updatedResponse)
                } else {
                    CtaSuccess(updatedResponse)
                }
            }
            .startWith(Processing)
            .onErrorReturn { CtaError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    /**
     * Puts the payment-methods stream into Idle(false), then emits Loading and finally Completed.
     * The updated response is ignored, and a failure emits CtaError instead of Completed.
     */
    fun callActionWithCompletion(action: NAFAction, response: NAFResponse) {
        paymentMethodsModel.accept(PaymentViewState.Idle(false))
        flowRepository.callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentUiModel> {
                Completed
            }
            .startWith(Loading)
            .onErrorReturn { CtaError(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiModel)
            .addTo(disposables)
    }

    /**
     * Hands navigation for the response to OmniscriptNavigator and changes no state here.
     */
    fun handleFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    /**
     * Emits Reset first, then PaymentMethods with the fetched list and the GET_PAYMENT_METHODS
     * request code. On failure it logs the error and emits UpdateError.
     */
    fun loadPaymentMethods() {
        Timber.d("[getPaymentMethods]")
        paymentRepository.getRevisedPaymentMethod()
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentViewState> { response ->
                val paymentMethods = response.paymentMethods
                PaymentViewState.PaymentMethods(
                    paymentMethods,
                    RequestCode.GET_PAYMENT_METHODS.code
                )
            }
            .startWith(PaymentViewState.Reset)
            .doOnError { Timber.e(it, "Error retrieving payment methods") }
            .onErrorReturn { error ->
                Timber.e(error, "error retrieving payment methods")
                // The error text comes from the factory called with a null payment type.
                val paymentErrorText =
                    paymentMethodTransformerFactory.create(null)
                PaymentViewState.UpdateError(
                    paymentErrorText,
                    GeneralError(
                        message = "Unable to retreive payment methods",
                        code = ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code
                    )
                )
            }
            .subscribe(paymentMethodsModel)
            .addTo(disposables)

    }

    /**
     * Runs synchronously: the payment-methods stream goes idle before PaymentMethodUpdateSuccess
     * with the given resource id reaches uiModel.
     */
    fun showPaymentMethodUpdateSuccess(resourceId: Int) {
        paymentMethodsModel.accept(PaymentViewState.Idle(false))
        uiModel.accept(PaymentMethodUpdateSuccess(resourceId))
    }
}
