/*
 * Message states for shipping address entry: loading, empty, or an error holding a GeneralError
 * that defaults to a new one.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ShippingAddressEntryState : MessageState() {
    data class Error(val error: GeneralError = GeneralError()) : ShippingAddressEntryState()
    object Loading : ShippingAddressEntryState()

    object Empty : ShippingAddressEntryState()
}
