/*
 * Holds the state of a shipping address entry screen and submits the address to the account. At
 * construction it loads the current user to learn whether the service address matches the shipping
 * address. It records that result as both the baseline and the current toggle value and emits
 * ToggleState. The screen then feeds addresses in through the setters and checks completeness and
 * changes. It then calls updateUserAccountWithAddresses, which emits LoadingState followed by a
 * success or error state on the same ConsumableLiveData.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.registration.validation.isAddressComplete
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.runInBackgroundSingle
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class ShippingAddressEntryViewModel constructor(
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    /**
     * Current toggle value; decides whether updateUserAccountWithAddresses also sends the current
     * address as the service address.
     */
    private var addressesMatch = true
    private var currentAddress: AddressDetails? = null
    private var initialAddress: AddressDetails? = null
    /**
     * Shipping address returned by the server when it suggested an address or flagged a PO box.
     */
    private var pendingAddress: AddressDetails? = null

    private var previousAddressesMatch = true
    private val uiState = ConsumableLiveData<ShippingAddressViewState>()
    private val uiStateLiveData: LiveData<ShippingAddressViewState> = uiState

    init {
        initializeToggleStatus()
    }

    private fun initializeToggleStatus() {
        disposables.add(accountRepository.getCurrentUser()
            .map<ShippingAddressViewState> {
                // Both flags get the same value, so the toggle half of hasAddressChanged starts
                // out false; the comparison uses equals on AddressDetails.
                val isServiceAddressSame = (it.account.addresses.shippingAddress == it.account.addresses.serviceAddress)
                previousAddressesMatch = isServiceAddressSame
                addressesMatch = isServiceAddressSame
                ShippingAddressViewState.ToggleState(isServiceAddressSame)
            }
            .runInBackgroundSingle(sessionManager)
            .doOnError(ToggleStatusErrorHandler)
            .onErrorReturn(ErrorToUiStateMapper)
            .subscribe(uiState))
    }

    fun getCurrentAddress(): AddressDetails? {
        return currentAddress
    }

    fun getPendingAddress(): AddressDetails? {
        return pendingAddress
    }

    fun getUiStateLiveData(): LiveData<ShippingAddressViewState> {
        return uiStateLiveData
    }

    fun isCurrentAddressValid(): Boolean {
        return isAddressComplete(currentAddress)
    }

    /**
     * True when either the address or the toggle differs from its baseline. For example, initial
     * A, current A and an unchanged toggle give false, while flipping the toggle alone gives true.
     */
    fun hasAddressChanged(): Boolean {
        return initialAddress != currentAddress || previousAddressesMatch != addressesMatch
    }

    fun isAddressesMatch(): Boolean {
        return addressesMatch
    }

    /**
     * Sets both fields to the same value, so the address half of hasAddressChanged reads false
     * until a new current address is set.
     */
    fun setInitialAddress(address: AddressDetails?) {
        initialAddress = address
        currentAddress = initialAddress
    }

    fun onNextClicked() {
        uiState.accept(ShippingAddressViewState.IdleState)
    }

    fun setCurrentAddress(addressDetails: AddressDetails?) {
        currentAddress = addressDetails
    }

    fun setPendingAddress(addressDetails: AddressDetails?) {
        pendingAddress = addressDetails
    }

    fun confirmAddress(addressDetails: AddressDetails?) {
        currentAddress = addressDetails
        uiState.accept(ShippingAddressViewState.ResetState)
    }

    fun updateUserAccountWithAddresses() {

        // The service address is only sent when it is the same as the shipping address
        val serviceAddress =
            if (addressesMatch) {
                currentAddress
            } else null

        // LoadingState is emitted inside the coroutine before the request. The await suspends
        // until the Rx result arrives, and any failure there lands in the catch below.
        ioScope.launch {
            uiState.accept(ShippingAddressViewState.LoadingState)
            try {
                val accountResponse: User = accountRepository.update(
                    null, null, null,
                    currentAddress,
                    serviceAddress,
                    null
                ).await()

                // If the server suggested an address or the returned shipping address is a PO box,
                // that address is kept as pending and sent with the success state; otherwise the
                // success state carries null.
                when {
                    accountResponse.account.isAddressSuggested || accountResponse.account.addresses.shippingAddress.isPOBox -> {
                        setPendingAddress(accountResponse.account.addresses.shippingAddress)
                        uiState.accept(ShippingAddressViewState.SubmitSuccessState(accountResponse.account.addresses.shippingAddress))
                    }
                    else -> {
                        uiState.accept(ShippingAddressViewState.SubmitSuccessState(null))
                    }
                }
            } catch (throwable: Exception) {
                // Any exception from the update is logged and mapped to ErrorState, which replaces
                // the earlier LoadingState.
                Timber.e(throwable, "[updateUserAccountWithAddresses] error updating address(es)")
                uiState.accept(ShippingAddressViewState.ErrorState(ApiErrors.toApiError(throwable).toGeneralError()))
            }
        }
    }

    object ToggleStatusErrorHandler : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Timber.e(error, "[initalizeToggleStatus] error retrieving addresses")
        }
    }

    /**
     * Lets initializeToggleStatus end with ErrorState instead of an Rx error reaching the
     * LiveData.
     */
    object ErrorToUiStateMapper : Function<Throwable, ShippingAddressViewState> {
        override fun apply(error: Throwable): ShippingAddressViewState.ErrorState {
            return ShippingAddressViewState.ErrorState(ApiErrors.toApiError(error).toGeneralError())
        }
    }
}
