/*
 * States emitted by ServiceAddressEntryViewModel: Loading and then SuccessState or Error from
 * saving, EditingState after each address update, and ResetState from reset.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ServiceAddressEntryUiModel : MessageState() {

  object ResetState : ServiceAddressEntryUiModel()

  object Loading : ServiceAddressEntryUiModel()

  object SuccessState : ServiceAddressEntryUiModel()

  object EditingState : ServiceAddressEntryUiModel()

  data class Error(
    val error: GeneralError = GeneralError(),
  ) : ServiceAddressEntryUiModel()
}
