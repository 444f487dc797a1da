/*
 * Payment method display states. Both the error and the info state carry a PaymentTypeText, so the
 * view still has payment text when an error occurs.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.ui.PaymentTypeText

sealed class PaymentMethodUiModel : MessageState() {

  object IdleState : PaymentMethodUiModel()

  data class ErrorState(
    val transformer: PaymentTypeText,
    val error: GeneralError = GeneralError(),
  ) : PaymentMethodUiModel()

  data class PaymentMethodInfoState(val transformer: PaymentTypeText) : PaymentMethodUiModel()
}
