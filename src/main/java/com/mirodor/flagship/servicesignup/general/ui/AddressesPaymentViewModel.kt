/*
 * Backs a signup screen that shows the user's shipping and service addresses and their default
 * payment method. At construction it starts two independent Rx chains. One loads the current user,
 * keeps its addresses in a field and pushes formatted address state into one ConsumableLiveData.
 * The other reads the payment type, copies it into the shared StateStore and pushes formatted
 * payment state into another. Each chain emits an idle state first and then either an info state
 * or an error state, so observers never receive an Rx error. Later edits replace the cached
 * addresses locally and re-emit address state without any network call.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.payment.service.PaymentApi
import c.r.h.s.compat.device.StateStore
import app.payment.dropin.ActivityTokenSource
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.Addresses
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.account.ui.AddressSummaryFormatterFactory
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.cart.CartProductsRepository
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
class AddressesPaymentViewModel constructor(
    private val environmentRepository: ServiceConfig,
    private val paymentRepository: PaymentApi,
    cartRepository: CartRepository,
    private val accountRepository: AccountRepository,
    private val addressTransformerFactory: AddressSummaryFormatterFactory,
    private val paymentMethodTransformerFactory: PaymentTypeTextFactory,
    private val remoteConfigRepository: RemoteConfigRepository,
    braintreeDataCollector: ActivityTokenSource,
    private val serviceSignupInfoSupplementRepository: StateStore,
    cartProductsRepository: CartProductsRepository
) : BaseViewModel() {

    /**
     * Cached addresses; null until the user load succeeds or a caller sets them, and the
     * single-field update methods below need it to be non-null.
     */
    private var addresses: Addresses? = null
    private val signupInfoMutableLiveData = ConsumableLiveData<SignupStatusUiModel>()
    private val signupInfoLiveData: LiveData<SignupStatusUiModel> = signupInfoMutableLiveData
    private val addressesMutableLiveData = ConsumableLiveData<ShippingAddressUiModel>()
    private val addressesLiveData: LiveData<ShippingAddressUiModel> = addressesMutableLiveData
    private val paymentMethodMutableLiveData = ConsumableLiveData<PaymentMethodUiModel>()
    private val paymentMethodLiveData: LiveData<PaymentMethodUiModel> =
            paymentMethodMutableLiveData
    private val fragmentEventReceiverChannel =
            ConsumableLiveData<CartUiState>()

    private val sharedEventsLiveData: LiveData<CartUiState> = fragmentEventReceiverChannel

    init {
        loadAddresses()
        retrieveDefaultPaymentMethod()
    }

    /**
     * Order matters here. IdleState is prepended before the error operators, so observers see
     * IdleState first and then either AddressInfoState or ErrorState. The cache is filled in
     * doOnSuccess before formatting, so getAddresses already reflects a successful load when the
     * LiveData is updated.
     */
    private fun loadAddresses() {
        accountRepository.getCurrentUser()
            .map(AddressesMapper)
            .doOnSuccess { setAddresses(it) }
            .map<ShippingAddressUiModel> {
                ShippingAddressUiModel.AddressInfoState(
                    addressTransformerFactory.create(it)
                )
            }
            .toObservable()
            .startWith(ShippingAddressUiModel.IdleState)
            .runInBackgroundObservable(sessionManager)
            .doOnError(RetrieveAddressesErrorHandler)
            .onErrorReturn(RetrieveAddressesErrorMapper)
            .subscribe(addressesMutableLiveData)
            .addTo(disposables)
    }

    fun getAddressUiModel(): LiveData<ShippingAddressUiModel> {
        return addressesLiveData
    }

    fun getAddresses(): Addresses? {
        return addresses
    }

    fun getSharedEventsLiveData(): LiveData<CartUiState> {
        return sharedEventsLiveData
    }

    fun getPaymentMethodUiModelLiveData(): LiveData<PaymentMethodUiModel> {
        return paymentMethodLiveData
    }

    fun getEnvironmentApiUrl(): String {
        return environmentRepository.getSettings().privacyPolicyUrl
    }

    fun getEnvironmentWebUrl(): String {
        return environmentRepository.getSettings().purchaseServiceTermsAndConditionsUrl
    }

    fun getStateLiveData(): LiveData<SignupStatusUiModel> {
        return signupInfoLiveData
    }

    /**
     * Only replaces the cache; unlike updateAddresses it emits nothing, so observers keep the last
     * shown state.
     */
    fun setAddresses(addresses: Addresses?) {
        this.addresses = addresses
    }

    fun isFaqEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.SALESFORCE_FAQ)
    }

    /**
     * Runs on the caller's thread and sends a freshly formatted AddressInfoState straight to the
     * address LiveData, bypassing the Rx chain used for the initial load.
     */
    private fun updateAddresses(addresses: Addresses) {
        this.addresses = addresses
        addressesMutableLiveData.accept(
                ShippingAddressUiModel.AddressInfoState(
                        addressTransformerFactory.create(addresses)
                )
        )
    }

    /**
     * Replaces both addresses at once, so unlike the single-field updates it does not depend on a
     * previously cached value.
     */
    fun saveAddresses(shippingAddress: AddressDetails, serviceAddress: AddressDetails) {
        updateAddresses(
                Addresses(
                        shippingAddress = shippingAddress,
                        serviceAddress = serviceAddress,
                )
        )
    }

    /**
     * Public and also called from init; each call adds another subscription to disposables and
     * emits IdleState again before the new result. On success the payment type is written into the
     * StateStore through a copy of its current state. On failure the formatter is given null, and
     * its result goes into the error state along with the mapped error.
     */
    fun retrieveDefaultPaymentMethod() {
        val paymentOption = paymentRepository.getPaymentType()
            val disposable = paymentOption.doOnSuccess { type ->
                serviceSignupInfoSupplementRepository.update { it.copy(paymentType = type) }
            }
                .map<PaymentMethodUiModel> {
                    PaymentMethodUiModel.PaymentMethodInfoState(
                            paymentMethodTransformerFactory.create(it)
                    )
                }
                .toObservable()
                .startWith(PaymentMethodUiModel.IdleState)
                .doOnError(PaymentMethodErrorHandler)
                .onErrorReturn {
                    PaymentMethodUiModel.ErrorState(
                            paymentMethodTransformerFactory.create(null),
                        ApiErrors.toApiError(it).toGeneralError()
                    )
                }
                .subscribe(paymentMethodMutableLiveData)
        disposable.addTo(disposables)
    }

    /**
     * Keeps the cached shipping address and swaps in the new service address; throws
     * NullPointerException if no addresses have been loaded or set yet.
     */
    fun updateServiceAddress(serviceAddressEntered: AddressDetails) {
        updateAddresses(
                Addresses(
                        addresses!!.shippingAddress,
                        serviceAddressEntered,
                )
        )
    }

    /**
     * Mirror of updateServiceAddress: replaces only the shipping address and has the same
     * requirement that addresses is non-null.
     */
    fun updateShippingAddress(shippingAddress: AddressDetails) {
        updateAddresses(
                Addresses(
                        shippingAddress,
                        addresses!!.serviceAddress,
                )
        )
    }

    /**
     * Used by loadAddresses to reduce a User to the two addresses stored under its account, passed
     * as shipping then service.
     */
    object AddressesMapper : Function<User, Addresses> {
        override fun apply(user: User): Addresses {
            val shippingAddress = user.account.addresses.shippingAddress
            val serviceAddress = user.account.addresses.serviceAddress
            return Addresses(
                    shippingAddress,
                    serviceAddress,
            )
        }
    }

    object RetrieveAddressesErrorHandler : Consumer<Throwable> {

        override fun accept(error: Throwable) {
            Timber.e(error, "[retrieveAddresses] error retrieving addresses")
        }
    }

    /**
     * Turns any failure into an ErrorState holding a GeneralError derived through ApiErrors, so
     * the address stream completes normally instead of erroring.
     */
    object RetrieveAddressesErrorMapper : Function<Throwable, ShippingAddressUiModel> {
        override fun apply(error: Throwable): ShippingAddressUiModel.ErrorState {
            return ShippingAddressUiModel.ErrorState(ApiErrors.toApiError(error).toGeneralError())
        }
    }

    object PaymentMethodErrorHandler : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error, "[retrievePaymentMethodInfo] error retrieving payment method info")
        }
    }
}
