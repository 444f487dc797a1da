package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * States of the shipping address entry screen. SubmitSuccessState carries the address the server
 * suggests, or null when there is nothing to confirm.
 */
sealed class ShippingAddressViewState : MessageState() {
    object IdleState : ShippingAddressViewState()
    object ResetState : ShippingAddressViewState()
    object LoadingState : ShippingAddressViewState()
    data class ToggleState(val isServiceAddressSame: Boolean) : ShippingAddressViewState()
    data class SubmitSuccessState(val suggestedAddress: AddressDetails?) : ShippingAddressViewState()
    data class ErrorState(val error: GeneralError = GeneralError()) : ShippingAddressViewState()
}
