package com.mirodor.flagship.servicesignup.portnumber.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * States of order submission. IdleState means no submission has started.
 */
sealed class SubmitOrderUiModel : MessageState() {
  object IdleState: SubmitOrderUiModel()
  object LoadingState: SubmitOrderUiModel()
  data class ErrorState(val error: GeneralError = GeneralError()) : SubmitOrderUiModel()
  object SuccessState: SubmitOrderUiModel()
}
