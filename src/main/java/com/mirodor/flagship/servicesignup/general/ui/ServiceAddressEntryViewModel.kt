/*
 * Holds the address being entered during service signup and saves it to the account.
 * setOriginalAddress seeds both the baseline and the working copy, and updateAddress changes only
 * the working copy, so hasAddressChanged compares the two. Save progress, edits and resets all go
 * out as ServiceAddressEntryUiModel states through one ConsumableLiveData, which is exposed
 * read-only as uiModel.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.registration.validation.isAddressComplete
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

class ServiceAddressEntryViewModel(
  private val accountRepository: AccountRepository
) : BaseViewModel() {

  /**
   * Baseline for hasAddressChanged, set only by setOriginalAddress.
   */
  private var originalAddress: AddressDetails? = null

  var address: AddressDetails? = null
    private set

  private val mutableUiModel = ConsumableLiveData<ServiceAddressEntryUiModel>()
  val uiModel: LiveData<ServiceAddressEntryUiModel> = mutableUiModel

  fun isAddressValid(): Boolean {
    return isAddressComplete(address)
  }

  /**
   * If both addresses are null, this counts as unchanged.
   */
  fun hasAddressChanged(): Boolean = originalAddress != address

  fun setOriginalAddress(addressDetails: AddressDetails?) {
    originalAddress = addressDetails
    address = addressDetails
  }

  fun reset() {
    mutableUiModel.accept(ServiceAddressEntryUiModel.ResetState)
  }

  /**
   * Passes the working address with null for every other update argument. The stream emits Loading
   * first, then SuccessState once the update completes. A failure instead becomes a single Error
   * state built from the mapped API error, so the LiveData receives a state rather than an error.
   * The subscription is added to disposables.
   */
  fun saveAddress() {
    accountRepository.update(null, null, null, null, address, null)
      .toCompletable()
      .doOnComplete { Timber.d("[updateAccountWithAddress] successfully updated address on backend") }
      .doOnError { error -> Timber.e(error, "[updateAccountWithAddress] error updating address") }
      // widened to the sealed type so that startWith accepts Loading
      .toSingle { ServiceAddressEntryUiModel.SuccessState as ServiceAddressEntryUiModel }
      .toObservable()
      .startWith(ServiceAddressEntryUiModel.Loading)
      .runInBackgroundObservable(sessionManager)
      .onErrorReturn { e ->
        val apiError = ApiErrors.toApiError(e)
        ServiceAddressEntryUiModel.Error(apiError.toGeneralError())
      }
      .subscribe(mutableUiModel)
      .addTo(disposables)
  }

  fun updateAddress(address: AddressDetails?) {
    this.address = address
    mutableUiModel.accept(ServiceAddressEntryUiModel.EditingState)
  }
}
