package com.mirodor.flagship.core.group.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import app.payment.dropin.ActivityTokenSource
import app.payment.dropin.DropInHelper
import app.payment.dropin.PaymentResponse
import app.payment.service.PaymentApi
import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import com.mirodor.flagship.account.ui.AccountInfoState
import com.mirodor.flagship.account.ui.LapsedUiModel
import com.mirodor.flagship.account.ui.PaymentErrorUiModel
import com.mirodor.flagship.account.ui.AccountUiState2
import com.mirodor.flagship.core.group.model.GiftRequestDTO
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.ErrorMessage
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.group.factory.GroupClient
import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import timber.log.Timber

/**
 * Each ActiveLandingBraintreeRequest writes to its own stream: UpdatePaymentMethod to the
 * payment-method model, Lapsed to the lapsed model, and PaymentError to the error and status
 * models. Every subscription is added to disposables.
 */
class GroupPaymentViewModel(
    private val paymentRepository: PaymentApi,

    private val braintreeDataCollector: ActivityTokenSource,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    val braintreeManager: DropInHelper,
    private val groupRepository: GroupClient
) : BaseViewModel() {

    private val pendingPaymentUiModel = ConsumableLiveData<AccountInfoState>()

    private val paymentMethodUiModel = ConsumableLiveData<AccountUiState2>()
    val paymentMethodUiState: LiveData<AccountUiState2> = paymentMethodUiModel

    private val lapsedUiModel = ConsumableLiveData<LapsedUiModel>()
    private val paymentStatusUiModel = ConsumableLiveData<PaymentUpdateStatus>()

    private val paymentErrorUiModel = ConsumableLiveData<PaymentErrorUiModel>()

    private val giftPaymentUiModel = ConsumableLiveData<ThankState>()
    val giftPaymentUiState: LiveData<ThankState> = giftPaymentUiModel

    // region: common

    var clientNonce: String? = ""
        private set

    var deviceData: String = ""
        private set

    /**
     * Cleared to an empty string, not null. Readers of clientNonce must treat both null and "" as
     * having no nonce.
     */
    fun clearClientNonce() {
        clientNonce = ""
    }

    // endregion

    // region: braintree

    fun retrieveClientToken(request: ActiveLandingBraintreeRequest) {
        Timber.d("[retrieveClientTokenForBraintree] request=$request")
        when (request) {
            // Initial is emitted before the token arrives. A failure ends the stream with an
            // UpdateError built from the API error.
            ActiveLandingBraintreeRequest.UpdatePaymentMethod ->
                paymentRepository.paymentReference
                    .map<AccountUiState2> { AccountUiState2.ClientTokenInfo(it, request.requestCode) }
                    .toObservable()
                    .startWith(AccountUiState2.Initial)
                    .runInBackgroundObservable(sessionManager)
                    .onErrorReturn {
                        Timber.e(it, "error retrieving braintree client token")
                        AccountUiState2.UpdateError(paymentMethodTransformerFactory.create(null), ApiErrors.toApiError(it).toGeneralError())
                    }
                    .subscribe(paymentMethodUiModel::accept)
                    .addTo(disposables)

            // Loading is shown until the token is ready. Errors end the stream as a Lapsed Error
            // instead of propagating.
            ActiveLandingBraintreeRequest.Lapsed ->
                paymentRepository.paymentReference
                    .map<LapsedUiModel> { LapsedUiModel.ClientTokenReady(it, request.requestCode) }
                    .toObservable()
                    .startWith(LapsedUiModel.Loading)
                    .runInBackgroundObservable(sessionManager)
                    .onErrorReturn {
                        Timber.e(it, "error retrieving braintree client token")
                        LapsedUiModel.Error(ApiErrors.toApiError(it).toGeneralError())
                    }
                    .subscribe(lapsedUiModel::accept)
                    .addTo(disposables)

            ActiveLandingBraintreeRequest.PaymentError ->
                paymentRepository.paymentReference
                    .map<PaymentErrorUiModel> { PaymentErrorUiModel.ClientTokenReady(it, request.requestCode) }
                    .toObservable()
                    .doOnSubscribe { paymentStatusUiModel.accept(PaymentUpdateStatus.Idle) }
                    .runInBackgroundObservable(sessionManager)
                    .doOnError { error ->
                        Timber.e(error, "error retrieving braintree client token")
                        paymentStatusUiModel.accept(PaymentUpdateStatus.Ready(true))
                    }
                    .onErrorReturn { PaymentErrorUiModel.Error(ApiErrors.toApiError(it).toGeneralError()) }
                    .subscribe(paymentErrorUiModel::accept)
                    .addTo(disposables)
        }
    }

    fun onClientTokenSuccess(request: ActiveLandingBraintreeRequest) {
        Timber.d("[clientTokenSuccess] request=$request")
        when (request) {
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> paymentMethodUiModel.accept(AccountUiState2.Idle(false))
            ActiveLandingBraintreeRequest.Lapsed -> lapsedUiModel.accept(LapsedUiModel.Loading)
            // Callers must not report token success for PaymentError. That flow drives its own
            // loading state from its own streams, and reaching this branch throws.
            ActiveLandingBraintreeRequest.PaymentError -> throw IllegalStateException("payment error ui handles loading logic")
        }
    }

    fun requestGiftPayment(giftRequest: GiftRequestDTO) {
        // Idle is emitted before the request, so an earlier result is replaced as soon as a new
        // gift is sent.
        giftPaymentUiModel.accept(ThankState.Idle)

        groupRepository
            .sendGift(giftRequest)
            .map { sendGiftResponse ->
                if (sendGiftResponse.status.contains("200")) ThankState.Loading
                else ThankState.Error()
            }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "Error hitting groups gift payment request endpoint") }
            .onErrorReturn {
                ThankState.Error(GeneralError(message = it.message))
            }
            .subscribe(giftPaymentUiModel::accept)
            .addTo(disposables)
    }

    /**
     * Failures here map to a fixed message and code rather than the API error, so every branch
     * reports the same retrieval failure.
     */
    fun fetchPaymentMethods(request: ActiveLandingBraintreeRequest) {
        Timber.d("[getPaymentMethods] request=$request")
        when (request) {
            ActiveLandingBraintreeRequest.Lapsed ->
                paymentRepository.revisedPaymentMethod
                    .runInBackgroundSingle(sessionManager)
                    .toObservable()
                    .map<LapsedUiModel> { LapsedUiModel.PaymentMethodsLoaded(it.paymentMethods, RequestCode.GET_PAYMENT_METHODS.code) }
                    .startWith(LapsedUiModel.Loading)
                    .doOnError { Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message) }
                    .onErrorReturn {
                        Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
                        LapsedUiModel.Error(GeneralError(ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message, ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code))
                    }
                    .subscribe(lapsedUiModel::accept)
                    .addTo(disposables)

            ActiveLandingBraintreeRequest.PaymentError ->
                paymentRepository.revisedPaymentMethod
                    .runInBackgroundSingle(sessionManager)
                    .toObservable()
                    .map<PaymentErrorUiModel> { PaymentErrorUiModel.PaymentMethodsLoaded(it.paymentMethods, RequestCode.GET_PAYMENT_METHODS.code) }
                    .startWith(PaymentErrorUiModel.Loading)
                    .doOnError { Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message) }
                    .onErrorReturn {
                        Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
                        PaymentErrorUiModel.Error(GeneralError(ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message, ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code))
                    }
                    .subscribe(paymentErrorUiModel::accept)
                    .addTo(disposables)

            else ->
                paymentRepository.revisedPaymentMethod
                    .runInBackgroundSingle(sessionManager)
                    .toObservable()
                    .map<AccountUiState2> { AccountUiState2.PaymentMethods(it.paymentMethods, RequestCode.GET_PAYMENT_METHODS.code) }
                    .startWith(AccountUiState2.Initial)
                    .doOnError { Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message) }
                    .onErrorReturn {
                        Timber.e(it, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
                        AccountUiState2.UpdateError(paymentMethodTransformerFactory.create(null), GeneralError(ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message, ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code))
                    }
                    .subscribe(paymentMethodUiModel::accept)
                    .addTo(disposables)
        }
    }

    fun onBraintreeResponse(request: ActiveLandingBraintreeRequest, response: PaymentResponse, activity: Activity) {
        Timber.d("[onBraintreeResponse] response=$response")
        when (request) {
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> {
                // Idle is always emitted first to end the loading state. The per-response model
                // that follows then overrides it.
                paymentMethodUiModel.accept(AccountUiState2.Idle())
                when (response) {
                    is PaymentResponse.CancelledResult ->
                        paymentMethodUiModel.accept(AccountUiState2.Idle())
                    is PaymentResponse.SuccessResult -> {
                        // Both values are stored before the null check, so a success without a
                        // nonce leaves clientNonce null rather than empty.
                        clientNonce = response.result.nonce
                        deviceData = response.description
                        // Without a nonce the update is reported as failed
                        if (response.result.nonce == null) {
                            paymentMethodUiModel.accept(AccountUiState2.UpdateError(paymentMethodTransformerFactory.create(null)))
                        }
                    }
                    is PaymentResponse.ErrorResult -> {
                        paymentMethodUiModel.accept(AccountUiState2.UpdateError(paymentMethodTransformerFactory.create(null), GeneralError(response.error.message)))
                    }
                    else -> Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
                }
            }
            ActiveLandingBraintreeRequest.Lapsed -> {
                when (response) {
                    is PaymentResponse.CancelledResult -> lapsedUiModel.accept(LapsedUiModel.Idle)
                    is PaymentResponse.SuccessResult -> {
                        // A usable nonce starts the payment immediately with no further
                        // confirmation. A missing nonce becomes a generic Error with no message.
                        response.result.nonce?.let {
                            retryPaymentWithNonce(it, request, activity)
                        } ?: lapsedUiModel.accept(LapsedUiModel.Error(GeneralError()))
                    }
                    is PaymentResponse.ErrorResult -> {
                        lapsedUiModel.accept(LapsedUiModel.Error(GeneralError(response.error.message)))
                    }
                    else -> Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
                }
            }
            ActiveLandingBraintreeRequest.PaymentError -> {
                when (response) {
                    is PaymentResponse.CancelledResult -> paymentStatusUiModel.accept(PaymentUpdateStatus.Ready(true))
                    is PaymentResponse.SuccessResult -> {
                        // A missing nonce, a cancel and a Braintree error all end at Ready(true),
                        // and no error model is emitted.
                        response.result.nonce?.let {
                            retryPaymentWithNonce(it, request, activity)
                        } ?: paymentStatusUiModel.accept(PaymentUpdateStatus.Ready(true))
                    }
                    is PaymentResponse.ErrorResult -> {
                        Timber.e(response.error, "Braintree invocation failed")
                        paymentStatusUiModel.accept(PaymentUpdateStatus.Ready(true))
                    }
                    else -> Timber.d("[onBraintreeResponse] Ignoring Braintree response: $response")
                }
            }
        }
    }

    fun onPaymentMethodSelected(method: VisiblePaymentMethod, requestCode: Int, activity: Activity) {
        val request = ActiveLandingBraintreeRequest.fromRequestCode(requestCode)
        when (request) {
            // Lapsed and PaymentError take the chosen method and pay with it right away. Every
            // other request only makes it the default, so the retry helpers never see
            // UpdatePaymentMethod.
            ActiveLandingBraintreeRequest.Lapsed, ActiveLandingBraintreeRequest.PaymentError -> retryPaymentForResource(method.resourceId, request, activity)
            else -> setDefaultPaymentMethod(method.resourceId)
        }
    }

    fun setDefaultPaymentMethod(resourceId: Int) {
        // The default type is fetched only after the set call completes. If setting fails, the
        // fetch never runs. Either failure becomes an UpdateError that carries the throwable's
        // message.
        paymentRepository.setDefaultPaymentMethod(resourceId)
            .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error setting default payment method") }
            .andThen(
                paymentRepository.defaultPaymentType
                    .map<AccountUiState2> { paymentType ->
                        AccountUiState2.PaymentMethodInfo(paymentMethodTransformerFactory.create(paymentType))
                    }
                    .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error retrieving default payment method") }
            )
            .toObservable()
            .startWith(AccountUiState2.Initial)
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error operating on default payment method") }
            .onErrorReturn {
                AccountUiState2.UpdateError(paymentMethodTransformerFactory.create(null), GeneralError(message = it.message))
            }
            .subscribe(paymentMethodUiModel::accept)
            .addTo(disposables)
    }

    private fun retryPaymentForResource(resourceId: Int, request: ActiveLandingBraintreeRequest, activity: Activity) {
        when (request) {
            // Both callers guard against UpdatePaymentMethod, so this branch throws if it is ever
            // reached.
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> error("unsupported use case")

            // Device data is loaded from the activity before scheduling, and the Completable's
            // success is turned into NoAccount. Any failure reports the fixed LAPSED_PAYMENT_ERROR
            // code, not the API error.
            ActiveLandingBraintreeRequest.Lapsed ->
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { paymentRepository.schedulePayment(resourceId, it) }
                    .toSingle<LapsedUiModel> { LapsedUiModel.NoAccount }
                    .toObservable()
                    .startWith(LapsedUiModel.Loading)
                    .runInBackgroundObservable(sessionManager)
                    .doOnError { Timber.e(it, "[setPaymentAndRetry] Payment failed") }
                    .onErrorReturn { LapsedUiModel.Error(GeneralError(code = ErrorCodes.LAPSED_PAYMENT_ERROR.code)) }
                    .subscribe(lapsedUiModel::accept)
                    .addTo(disposables)

            // On success only Done reaches the error model. The Completable emits no status, so
            // the status stream shows just Idle and then completes. On failure both streams
            // update: the error model gets the mapped API error and the status becomes
            // Ready(true).
            ActiveLandingBraintreeRequest.PaymentError ->
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable { paymentRepository.schedulePayment(resourceId, it) }
                    .doOnComplete { paymentErrorUiModel.accept(PaymentErrorUiModel.Done) }
                    .toObservable<PaymentUpdateStatus>()
                    .runInBackgroundObservable(sessionManager)
                    .startWith(PaymentUpdateStatus.Idle)
                    .doOnError { error ->
                        Timber.e(error, "[setPaymentAndRetry] Payment failed")
                        paymentErrorUiModel.accept(PaymentErrorUiModel.Error(ApiErrors.toApiError(error).toGeneralError()))
                    }
                    .onErrorReturn { PaymentUpdateStatus.Ready(true) }
                    .subscribe(paymentStatusUiModel::accept)
                    .addTo(disposables)
        }
    }

    private fun retryPaymentWithNonce(nonce: String, request: ActiveLandingBraintreeRequest, activity: Activity) {
        Timber.d("[setPaymentAndRetry] request=$request")
        when (request) {
            // As in the resource-based retry, this branch throws and is never reached from
            // onBraintreeResponse.
            ActiveLandingBraintreeRequest.UpdatePaymentMethod -> error("unsupported use case")

            // Unlike the resource-based Lapsed retry, a failure here keeps the mapped API error
            // instead of a fixed code.
            ActiveLandingBraintreeRequest.Lapsed ->
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable {
                        paymentRepository.makePayment(nonce, it)
                    }
                    .toSingle<LapsedUiModel> { LapsedUiModel.NoAccount }
                    .toObservable()
                    .startWith(LapsedUiModel.Loading)
                    .runInBackgroundObservable(sessionManager)
                    .doOnError { Timber.e(it, "[setPaymentAndRetry] Payment failed") }
                    .onErrorReturn { LapsedUiModel.Error(ApiErrors.toApiError(it).toGeneralError()) }
                    .subscribe(lapsedUiModel::accept)
                    .addTo(disposables)

            // Same two-stream contract as the resource-based PaymentError retry: Done on success,
            // or an error model plus Ready(true) on failure.
            ActiveLandingBraintreeRequest.PaymentError ->
                braintreeDataCollector.loadToken(activity)
                    .flatMapCompletable {
                        paymentRepository.makePayment(nonce, it)
                    }
                    .doOnComplete { paymentErrorUiModel.accept(PaymentErrorUiModel.Done) }
                    .toObservable<PaymentUpdateStatus>()
                    .runInBackgroundObservable(sessionManager)
                    .startWith(PaymentUpdateStatus.Idle)
                    .doOnError { error ->
                        Timber.e(error, "[setPaymentAndRetry] Payment failed")
                        paymentErrorUiModel.accept(PaymentErrorUiModel.Error(ApiErrors.toApiError(error).toGeneralError()))
                    }
                    .onErrorReturn { PaymentUpdateStatus.Ready(true) }
                    .subscribe(paymentStatusUiModel::accept)
                    .addTo(disposables)
        }
    }

}
