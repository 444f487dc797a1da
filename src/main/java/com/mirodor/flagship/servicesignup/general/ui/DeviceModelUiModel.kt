/*
 * States for fetching device model names: empty, loading, an error carrying a GeneralError, or the
 * loaded list of name strings.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class DeviceModelUiModel : MessageState() {

  object EmptyState : DeviceModelUiModel()

  data class ErrorState(
    val error: GeneralError = GeneralError(),
  ) : DeviceModelUiModel()

  data class DeviceModelListState(
    val deviceModelList: List<String>,
  ) : DeviceModelUiModel()

  object LoadingState : DeviceModelUiModel()
}
