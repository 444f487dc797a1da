/*
 * States for loading thanks: loading, empty, success holding a ThankResponseDTO, or an error whose
 * GeneralError defaults to a new instance when omitted.
 */
package com.mirodor.flagship.core.group.ui

import com.mirodor.flagship.core.group.model.ThankResponseDTO
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ThanksUiModel : MessageState() {
  object Loading : ThanksUiModel()

  object Empty : ThanksUiModel()

  data class Success(val list: ThankResponseDTO) : ThanksUiModel()

  /**
   * General error that might occur.
   */
  data class Error(val error: GeneralError = GeneralError()) : ThanksUiModel()
}
