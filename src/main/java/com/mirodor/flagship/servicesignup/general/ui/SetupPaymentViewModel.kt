/*
 * Backs the payment setup screen by running payment repository calls in the background and
 * publishing each outcome as a SetupPaymentState on one consumable live stream. Every request
 * method has the same shape: Empty is emitted first, then a success state, and any failure is
 * caught and turned into an Error state instead of ending the stream with an error. The Braintree
 * response handler sits between the screen and those calls, turning a returned nonce into a
 * default-payment-method request. Subscriptions are collected in the inherited disposables
 * container, and two small queries read the stored settings email and a remote feature toggle.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import app.payment.service.PaymentApi
import app.registration.storage.SettingsStore
import app.payment.dropin.PaymentResponse
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import timber.log.Timber

class SetupPaymentViewModel(
    private val paymentRepository: PaymentApi,
    private val registrationInfoRepository: SettingsStore,
    private val remoteConfigRepository: RemoteConfigRepository
) : BaseViewModel() {

    /**
     * Private mutable source, exposed read-only as uiModel; every state below is pushed into it
     * either by accept or by subscribing a stream to it.
     */
    private val _uiModel = ConsumableLiveData<SetupPaymentState>()
    val uiModel: LiveData<SetupPaymentState> = _uiModel

    /**
     * Emits Idle with input enabled, so the screen can drop its loader and take input again
     * without a network call.
     */
    fun hideLoading() {
        _uiModel.accept(SetupPaymentState.Idle(enableInput = true))
    }

    fun fetchPaymentMethods() {
        Timber.d("[getPaymentMethods]")
        // Empty is emitted before the request result. A successful call yields Empty, then
        // PaymentMethods tagged with the GET_PAYMENT_METHODS request code; a failure yields Empty,
        // then Error with the payment-methods error code.
        paymentRepository.getRevisedPaymentMethod().runInBackgroundSingle(sessionManager)
            .toFlowable()
            .map<SetupPaymentState> { paymentMethods ->
                SetupPaymentState.PaymentMethods(
                    paymentMethods = paymentMethods.paymentMethods,
                    requestCode = RequestCode.GET_PAYMENT_METHODS.code
                )
            }
            .startWith(SetupPaymentState.Empty)
            .doOnError { Timber.e(it, "Error retrieving payment methods") }
            .onErrorReturn { source: Throwable ->
                Timber.e(source, "error retrieving payment methods")
                SetupPaymentState.Error(
                    error = GeneralError(
                        message = "Unable to retreive payment methods",
                        code = ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code
                    )
                )
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun hasRegistrationEmail(): Boolean {
        // Whitespace-only emails count as missing because isBlank is checked, not isEmpty.
        return !registrationInfoRepository.settings.email.isBlank()
    }

    fun isReferralsEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.REFERRALS)
    }

    fun onBraintreeResponse(response: PaymentResponse) {
        Timber.d("[onBraintreeResponse] response=$response")
        // no longer loading since response is present
        _uiModel.accept(SetupPaymentState.Idle())
        // Idle is emitted before branching, so a cancelled result emits Idle twice in a row, and
        // response types that match no branch are only logged.
        when (response) {
            PaymentResponse.CancelledResult -> {
                _uiModel.accept(SetupPaymentState.Idle())
            }
            is PaymentResponse.SuccessResult -> {
                // set newly selected payment method as default
                response.result.nonce?.let {
                    // A success without a nonce emits a bare Error instead of making a request.
                    setDefaultPaymentMethodByToken(it)
                } ?: _uiModel.accept(SetupPaymentState.Error())
            }
            is PaymentResponse.ErrorResult -> {
                _uiModel.accept(SetupPaymentState.Error(error = GeneralError(message = response.error.message)))
            }
            else -> Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
        }
    }

    fun fetchClientToken() {
        // The token is wrapped in ClientTokenInfo, and any failure is converted through ApiErrors
        // into a GeneralError rather than a fixed message.
        paymentRepository.getClientToken()
            .runInBackgroundSingle(sessionManager)
            .map<SetupPaymentState> { clientToken ->
                SetupPaymentState.ClientTokenInfo(clientToken = clientToken)
            }
            .toFlowable()
            .startWith(SetupPaymentState.Empty)
            .doOnError { error -> Timber.e(error, "[retrieveClientTokenForBraintree] error") }
            .onErrorReturn { throwable: Throwable ->
                SetupPaymentState.Error(
                    error = ApiErrors
                        .toApiError(throwable = throwable)
                        .toGeneralError()
                )
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun setDefaultPaymentMethodById(paymentMethodId: Int) {
        // setDefaultPaymentMethod completes without a value, so toSingle maps that completion to
        // Completed. The first doOnError logs failures of the call itself, and the second logs any
        // error reaching the end of the chain just before it becomes an Error state.
        paymentRepository.setDefaultPaymentMethod(paymentMethodId)
            .doOnError { e -> Timber.e(e, "[setDefaultPaymentMethod] error setting default payment method") }
            .toSingle<SetupPaymentState> { SetupPaymentState.Completed }
            .toObservable()
            .startWith(SetupPaymentState.Empty)
            .runInBackgroundObservable(sessionManager)
            .doOnError { e -> Timber.e(e, "[setDefaultPaymentMethod] error operating on default payment method") }
            .onErrorReturn { throwable: Throwable ->
                SetupPaymentState.Error(
                    error = ApiErrors
                        .toApiError(throwable = throwable)
                        .toGeneralError()
                )
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    private fun setDefaultPaymentMethodByToken(token: String) {
        // Same pipeline as setDefaultPaymentMethodById, but keyed by the Braintree nonce, and
        // reached only from onBraintreeResponse.
        paymentRepository.setDefaultPaymentMethod(token)
            .doOnError { e -> Timber.e(e, "[setDefaultPaymentMethod] error setting default payment method") }
            .toSingle<SetupPaymentState> { SetupPaymentState.Completed }
            .toObservable()
            .startWith(SetupPaymentState.Empty)
            .runInBackgroundObservable(sessionManager)
            .doOnError { e -> Timber.e(e, "[setDefaultPaymentMethod] error operating on default payment method") }
            .onErrorReturn { throwable: Throwable ->
                SetupPaymentState.Error(
                    error = ApiErrors
                        .toApiError(throwable = throwable)
                        .toGeneralError()
                )
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }
}
