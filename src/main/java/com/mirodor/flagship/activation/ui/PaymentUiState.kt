/*
 * Message states for the payment screen: idle with an input-enabled flag defaulting to true,
 * loading, an error tied to a PaymentTypeText, payment method text, a client token, or a list of
 * visible payment methods with a request code.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentTypeText

sealed class PaymentUiState : MessageState() {
    data class Idle(val enableInput: Boolean = true) : PaymentUiState()
    object Loading : PaymentUiState()
    data class UpdateError(
        val transformer: PaymentTypeText,
        val error: GeneralError = GeneralError()
    ) : PaymentUiState()

    data class PaymentMethodInfo(val transformer: PaymentTypeText) : PaymentUiState()
    data class ClientTokenInfo(val clientToken: String) : PaymentUiState()
    data class PaymentMethods(
        val paymentMethods: List<VisiblePaymentMethod>,
        val requestCode: Int
    ) : PaymentUiState()
}
