/*
 * States for an address submission screen, each a MessageState: objects mark idle, loading and
 * reset, while data classes carry a submit result, an error or a toggle flag.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class AddressSubmitUiModel : MessageState() {

  object IdleState : AddressSubmitUiModel()

  object LoadingState : AddressSubmitUiModel()

  /**
   * The suggested address is nullable, so a success can carry no suggestion.
   */
  data class SubmitSuccess(
    val suggestedAddress: AddressDetails?,
  ) : AddressSubmitUiModel()

  object ResetState : AddressSubmitUiModel()

  data class Error(
    val error: GeneralError = GeneralError(),
  ) : AddressSubmitUiModel()

  data class Toggle(
    val isChecked: Boolean = false,
  ) : AddressSubmitUiModel()
}
