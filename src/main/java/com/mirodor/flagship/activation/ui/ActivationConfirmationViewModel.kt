/*
 * Backs an activation confirmation screen by pushing UI states into four ConsumableLiveData
 * streams: payment method, activation flow, autopay and first-month price. Work is built either as
 * RxJava chains, wrapped by runInBackgroundSingle or runInBackgroundObservable with sessionManager
 * and added to disposables, or as coroutines launched in ioScope that await Rx sources. Every
 * chain turns its errors into an error state rather than letting them end the stream. Construction
 * starts the default payment method and price loads at once, and later loads are started by calls
 * from the screen.
 */
package com.mirodor.flagship.activation.ui

import android.app.Activity
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.order.repository.OrderRepository
import app.payment.service.PaymentApi
import app.registration.storage.SettingsStore
import app.payment.dropin.ActivityTokenSource
import app.braintree.BraintreeResult
import com.mirodor.flagship.core.cart.CartRepository
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.products.model.ProductDetails
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.nullIfBlank
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.ice.ui.SimType
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import com.yahoo.harmony.R
import io.reactivex.Single
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class ActivationConfirmationViewModel(
    private val accountRepository: AccountRepository,
    private val paymentRepository: PaymentApi,
    private val braintreeDataCollector: ActivityTokenSource,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val cartProductsRepository: CartRepository,
    private val registrationInfoRepository: SettingsStore,
    private val orderRepository: OrderRepository
) : BaseViewModel() {

    /**
     * Each private stream is written with accept or used as an Rx subscriber, and is exposed below
     * only as a read-only LiveData.
     */
    private val paymentMethodUiModel = ConsumableLiveData<PaymentUiState>()
    val paymentMethodUiModelLiveData: LiveData<PaymentUiState> = paymentMethodUiModel

    private val activateUiModel = ConsumableLiveData<FlowState>()
    val activateUiModelLiveData: LiveData<FlowState> = activateUiModel

    private val autopayUiModel = ConsumableLiveData<AutopayUpdate>()
    val autopayUiModelLiveData: LiveData<AutopayUpdate> = autopayUiModel

    private val confirmationEvent = ConsumableLiveData<PriceState>()
    val confirmationEventLiveData: LiveData<PriceState> = confirmationEvent

    /**
     * Both loads start as soon as the view model is built, so observers may find a value already
     * waiting.
     */
    init {
        initPaymentMethod()
        retrieveFirstMonthPrice()
    }

    /**
     * Maps the stored payment type to PaymentMethodInfo, and on failure to UpdateError built from
     * create(null) and the converted API error.
     */
    private fun initPaymentMethod() {
        val op = paymentRepository.getPaymentType()
            .map<PaymentUiState> { paymentType -> PaymentUiState.PaymentMethodInfo(paymentMethodTransformerFactory.create(paymentType)) }
            .doOnError { Timber.e(it, "[initPaymentMethod] error retrieving default payment method") }
            .onErrorReturn { e ->
                PaymentUiState.UpdateError(
                    transformer = paymentMethodTransformerFactory.create(null),
                    error = ApiErrors.toApiError(e).toGeneralError()
                )
            }

        // The stream is subscribed directly as the consumer of the single emitted state.
        val sub = op.runInBackgroundSingle(sessionManager).subscribe(paymentMethodUiModel)
        sub.addTo(disposables)
    }

    /**
     * Emits Loading, then one Success or Error, for the amount charged in the first month.
     */
    private fun retrieveFirstMonthPrice() {
        ioScope.launch {
            // Loading is accepted before either request is awaited, so observers see it before any
            // network result.
            confirmationEvent.accept(PriceState.Loading)
            try {
                val order = orderRepository.getOrder().await()
                val currentUser = accountRepository.getCurrentUser(true).await()

                val firstOrder = order.orders.firstOrNull()
                // With no first order or no recurring total, the base total falls back to 0.0.
                var total = firstOrder?.effectiveRecurringTotal?.toDouble() ?: 0.0
                //check if the referral credit was applied
                var activationDiscount: Double? = null
                // If several items match by name, the last matching item's credit is kept.
                order?.orders?.firstOrNull()?.items?.forEach {
                    if (it.name?.contains("Referral Credit Offer", ignoreCase = true) == true) {
                        activationDiscount = it.referralCreditAmount?.toDouble()
                    }
                }

                // Starts at 0.0, so the fallback below runs unless a Service promo sets a positive
                // amount; a Service promo with a null charge sets null, which also falls back.
                var activationBillingAmount: Double? = 0.0
                order?.appliedListPromo?.forEach {
                    if (it.type.equals("Service")) {
                        activationBillingAmount = it.chargeAmount?.toDouble()
                    }
                }
                //without a positive service charge, fall back to the order total minus the referral credit
                if (activationBillingAmount == null || activationBillingAmount!! <= 0) {
                    // For example, a total of 50.0 with a referral credit of 10.0 and no positive
                    // Service charge gives 40.0, while a Service charge of 25.0 gives 25.0 and the
                    // credit is ignored.
                    if(activationDiscount !=null) {
                        total = total - activationDiscount!!
                    }
                    // Set here in every fallback case, so it is non-null when read in both
                    // branches below.
                    activationBillingAmount = total
                }

                // The branches differ only in isColdSimUser; the price is the same.
                if (SimType.findBySimType(currentUser.account.simType) == SimType.COLD_SIM_TYPE) {
                    confirmationEvent.accept(
                        PriceState.Success(
                            firstMonthPrice = activationBillingAmount!!,
                            isColdSimUser = true
                        )
                    )
                } else {
                    confirmationEvent.accept(
                        PriceState.Success(
                            firstMonthPrice = activationBillingAmount!!,
                            isColdSimUser = false
                        )
                    )
                }
            } catch (e: Exception) {
                Timber.e(e, "Error getting first month's price")
                // Any failure in either request or in the math lands here as a single Error
                // carrying the API error's display message.
                confirmationEvent.accept(PriceState.Error(errorMsg = ApiErrors.toApiError(e)?.displayMessage))
            }
        }
    }

    /**
     * Called with a Braintree nonce from handleBraintreeResult, and mirrors
     * setDefaultPaymentMethodById except for the key passed.
     */
    private fun setDefaultPaymentMethodByToken(paymentToken: String) {
        // andThen reads the payment type only after the set call completes, so the refreshed
        // PaymentMethodInfo shows the new default.
        val op = paymentRepository.setDefaultPaymentMethod(paymentToken)
            .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error setting default payment method") }
            .andThen(
                paymentRepository.getPaymentType()
                    .map<PaymentUiState> { paymentType -> PaymentUiState.PaymentMethodInfo(paymentMethodTransformerFactory.create(paymentType)) }
                    .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error retrieving default payment method") }
            ).toObservable()
            .startWith(PaymentUiState.Loading)

        // A failure in either the set or the read step becomes one UpdateError after the leading
        // Loading.
        val sub = op.runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error operating on default payment method") }
            .onErrorReturn { e ->
                PaymentUiState.UpdateError(
                    transformer = paymentMethodTransformerFactory.create(null),
                    error = ApiErrors.toApiError(e).toGeneralError()
                )
            }
            .subscribe(paymentMethodUiModel)

        sub.addTo(disposables)
    }

    /**
     * Emits the enabled value returned by the repository, which may differ from the value
     * requested, or UpdateError on failure.
     */
    private fun updateAutopayState(autopayState: Boolean) {
        val op = paymentRepository.setAutoPayEnabled(autopayState)
            .map { enabled -> AutopayUpdate.AutopayState(enabled = enabled) as AutopayUpdate }

        val sub = op.runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[updateAutopayState] error updating autopay ****") }
            .onErrorReturn { e ->
                AutopayUpdate.UpdateError(
                    error = ApiErrors.toApiError(e).toGeneralError()
                )
            }
            .subscribe(autopayUiModel)

        sub.addTo(disposables)
    }

    // region fetch payment methods
    fun fetchPaymentMethods() {
        Timber.d("[getPaymentMethods]")

        // The background wrapper is applied before startWith, so Loading is emitted ahead of the
        // fetched list.
        val op = paymentRepository.getRevisedPaymentMethod()
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentUiState> {
                // Tagged with the GET_PAYMENT_METHODS request code.
                PaymentUiState.PaymentMethods(
                    paymentMethods = it.paymentMethods,
                    requestCode = RequestCode.GET_PAYMENT_METHODS.code
                )
            }
            .startWith(PaymentUiState.Loading)
            .doOnError { Timber.e(it, "Error retrieving payment methods") }
            .onErrorReturn { throwable ->
                Timber.e(throwable, "error retrieving payment methods")
                // The error uses a fixed message and code, so the cause of the failure does not
                // reach observers.
                PaymentUiState.UpdateError(
                    transformer = paymentMethodTransformerFactory.create(null),
                    error = GeneralError(
                        message = "Unable to retreive payment methods",
                        code = ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code
                    )
                )
            }
        val sub = op.subscribe(paymentMethodUiModel)

        sub.addTo(disposables)
    }
    // endregion

    // region retrieve client token
    fun fetchClientToken() {
        // Emits Loading and then ClientTokenInfo; on failure, UpdateError is sent with no error
        // argument.
        val op = paymentRepository.getClientToken()
            .map<PaymentUiState> { retVal -> PaymentUiState.ClientTokenInfo(clientToken = retVal) }
            .toObservable()
            .startWith(PaymentUiState.Loading)

        val sub = op.runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[retrieveClientTokenForBraintree] error retrieving Braintree client token") }
            .onErrorReturn { PaymentUiState.UpdateError(transformer = paymentMethodTransformerFactory.create(null)) }
            .subscribe(paymentMethodUiModel)

        sub.addTo(disposables)
    }
    // endregion

    // region update payment method
    fun setDefaultPaymentMethodById(selectedCardId: Int) {
        // Same pipeline as setDefaultPaymentMethodByToken, keyed by a card id instead of a token.
        val op = paymentRepository.setDefaultPaymentMethod(selectedCardId)
            .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error setting default payment method") }
            .andThen(
                paymentRepository.getPaymentType()
                    .map<PaymentUiState> { paymentType -> PaymentUiState.PaymentMethodInfo(paymentMethodTransformerFactory.create(paymentType)) }
                    .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error retrieving default payment method") }
            ).toObservable()
            .startWith(PaymentUiState.Loading)

        val sub = op.runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[setDefaultPaymentMethod] error operating on default payment method") }
            .onErrorReturn { e ->
                PaymentUiState.UpdateError(
                    transformer = paymentMethodTransformerFactory.create(null),
                    error = ApiErrors.toApiError(e).toGeneralError()
                )
            }
            .subscribe(paymentMethodUiModel)

        sub.addTo(disposables)
    }
    // endregion

    // region activate service
    fun activateColdSimService(activity: Activity) {
        Timber.d("[activateColdSimService]")
        // Emits Idle, then FlowSuccess with the payment options response, or FlowError if any step
        // throws.
        ioScope.launch {
            try {
                activateUiModel.accept(FlowState.Idle)

                // A blank device data string becomes null and then an empty string when passed on.
                val deviceData = braintreeDataCollector.loadToken(activity)
                    .await()
                    .nullIfBlank()

                val currentUser = accountRepository.getCurrentUser().await()
                val products = cartProductsRepository.observeItems().await()

                // Only the first Handset-type product is used, and only if it is a ProductDetails;
                // otherwise the phone name is empty.
                val productDetails = products.products.firstOrNull {
                    it.type == ProductType.Handset
                } as? ProductDetails

                val phoneName = productDetails?.description.orEmpty()

                // The two trailing arguments are always passed as empty strings here.
                val response = accountRepository.fetchPaymentOptions(
                    deviceData.orEmpty(),
                    currentUser.account.email,
                    currentUser.account.firstName,
                    currentUser.account.lastName,
                    currentUser.account.accountId,
                    phoneName,
                    products.cart.id,
                    currentUser.account.campaignId,
                    "",
                    ""
                ).await()

                activateUiModel.accept(FlowState.FlowSuccess(response))
            } catch (exception: Exception) {
                Timber.e("Error getting BYOD cart")
                // Every failure shows the same generic string resource, so the exception is only
                // logged.
                val errorMessage = activity.getString(R.string.common_error_message)
                val error = GeneralError(message = errorMessage)
                activateUiModel.accept(FlowState.FlowError(error))
            }
        }
    }

    fun activateService(activity: Activity) {
        // zip waits for device data, the current user and the cart before the order is submitted,
        // and fails if any of the three fails.
        val op = Single.zip(
            braintreeDataCollector.loadToken(activity),
            accountRepository.getCurrentUser(),
            cartProductsRepository.observeItems()
        ) { deviceData, currentUser, cartProducts ->
            Triple(deviceData, currentUser.account, cartProducts)
        }
            .flatMapCompletable { (deviceData, account, cartProducts) ->
                val productDetails = cartProducts.products.firstOrNull {
                    it.type == ProductType.Handset
                } as? ProductDetails
                val phoneName = productDetails?.description.orEmpty()

                accountRepository.submitOrder(
                    deviceData,
                    account.email, account.firstName, account.lastName, account.accountId,
                    phoneName, cartProducts.cart.id, account.campaignId
                )
            }
            .doOnComplete {
                Timber.d("[activateService] activation successful")
                // The settings store is cleared only after submitOrder completes, so a failed
                // submission keeps it.
                registrationInfoRepository.clear(true)
            }
            .toSingle { FlowState.Completed as FlowState }
            .toObservable()
            .startWith(FlowState.Idle)

        // Observers see Idle first, then Completed on success or FlowError carrying the converted
        // API error.
        val sub = op.runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[activateService] error activating service") }
            .onErrorReturn { FlowState.FlowError(ApiErrors.toApiError(it).toGeneralError()) }
            .subscribe(activateUiModel)

        sub.addTo(disposables)
    }
    // endregion

    // region autopay
    fun disableAutopay() {
        Timber.d("[disableAutopayState] ****")
        // Loading is shown until the repository reports the resulting state.
        autopayUiModel.accept(AutopayUpdate.Loading)
        updateAutopayState(false)
    }

    fun enableAutopay() {
        Timber.d("[enableAutopayState] ****")
        // The enabled state is shown before the request finishes and is then replaced by the
        // server's value or an UpdateError.
        autopayUiModel.accept(AutopayUpdate.AutopayState(true))
        updateAutopayState(true)
    }
    // endregion

    // region braintree
    fun hideLoading() {
        // hideLoading and cancelLoading send the same Idle() state; stopLoading sends Idle(false)
        // instead.
        paymentMethodUiModel.accept(PaymentUiState.Idle())
    }

    fun showPaymentError(e: Exception) {
        paymentMethodUiModel.accept(
            PaymentUiState.UpdateError(
                transformer = paymentMethodTransformerFactory.create(null),
                error = ApiErrors.toApiError(e).toGeneralError()
            )
        )
    }

    fun cancelLoading() {
        paymentMethodUiModel.accept(PaymentUiState.Idle())
    }

    /**
     * A result with a nonce saves it as the default payment method; without one, an UpdateError
     * with no error detail is emitted.
     */
    fun handleBraintreeResult(result: BraintreeResult) {
        result.nonce?.let {
            setDefaultPaymentMethodByToken(it)
        } ?: paymentMethodUiModel.accept(
            PaymentUiState.UpdateError(transformer = paymentMethodTransformerFactory.create(null))
        )
    }

    /**
     * Unlike hideLoading and cancelLoading, this passes false to Idle.
     */
    fun stopLoading() {
        paymentMethodUiModel.accept(PaymentUiState.Idle(false))
    }
    // endregion
}
