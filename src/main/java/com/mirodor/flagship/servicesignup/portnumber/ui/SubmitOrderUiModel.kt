package com.mirodor.flagship.servicesignup.portnumber.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * States of order submission. Idle means no submission has started.
 */
sealed class SubmitOrderUiModel : MessageState() {
  object Idle: SubmitOrderUiModel()
  object Loading: SubmitOrderUiModel()
  data class Error(val error: GeneralError = GeneralError()) : SubmitOrderUiModel()
  object Completed: SubmitOrderUiModel()
}
