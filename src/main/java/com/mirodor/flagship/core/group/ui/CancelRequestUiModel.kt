/*
 * States that a cancel-request call moves through for its observer: idle, loading, finished, or an
 * error whose GeneralError defaults to a new instance.
 */
package com.mirodor.flagship.core.group.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class CancelRequestUiModel : MessageState() {
  object Idle : CancelRequestUiModel()

  object Loading : CancelRequestUiModel()
  /**
   * General error that might occur.
   */
  data class Error constructor(val error: GeneralError = GeneralError()) : CancelRequestUiModel()

  object Finished : CancelRequestUiModel()
}
