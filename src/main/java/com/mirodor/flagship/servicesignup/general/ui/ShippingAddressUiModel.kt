/*
 * Shipping address display states: idle, an error carrying a GeneralError, or an AddressInfoState
 * holding an AddressSummaryFormatter.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.account.ui.AddressSummaryFormatter
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ShippingAddressUiModel : MessageState() {

  object IdleState : ShippingAddressUiModel()

  data class ErrorState(
    val error: GeneralError = GeneralError(),
  ) : ShippingAddressUiModel()

  /**
   * Internal, so only code in this module can create or match this state.
   */
  internal data class AddressInfoState(
    val transformer: AddressSummaryFormatter,
  ) : ShippingAddressUiModel()
}
