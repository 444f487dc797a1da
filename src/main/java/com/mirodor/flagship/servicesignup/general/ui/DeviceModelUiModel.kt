package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class DeviceModelUiModel : MessageState() {

  object EmptyState : DeviceModelUiModel()

  data class Error(
    val error: GeneralError = GeneralError(),
  ) : DeviceModelUiModel()

  /**
   * Nothing here maps an empty list to EmptyState. An empty list still arrives as this state.
   */
  data class DeviceModeList(
    val deviceModelList: List<String>,
  ) : DeviceModelUiModel()

  object LoadingState : DeviceModelUiModel()
}
