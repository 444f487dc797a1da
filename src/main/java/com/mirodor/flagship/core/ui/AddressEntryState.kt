/*
 * Models an address entry result as either address details, which may be null, or an error that
 * defaults to a new GeneralError.
 */
package com.mirodor.flagship.core.ui

import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.model.GeneralError

sealed class AddressEntryState {
    data class AddressInfo(val addressDetails: AddressDetails?) : AddressEntryState()
    data class Error(val error: GeneralError = GeneralError()) : AddressEntryState()
}
