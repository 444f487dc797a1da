/*
 * Wraps payment method states as flow template content: idle input, token and method list
 * delivery, shown method text, and update errors.
 */
package app.flow.state

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentTypeText

sealed class PaymentMethodState : FlowTemplateContent() {
    data class Idle(val enableInput: Boolean = true) : PaymentMethodState()
    /**
     * Both this and PaymentMethods carry an Int request code beside their payload.
     */
    data class ClientTokenInfo(val clientToken: String, val requestCode: Int) : PaymentMethodState()
    data class PaymentMethodInfo(val transformer: PaymentTypeText) : PaymentMethodState()
    /**
     * Keeps the payment type text even on failure, and falls back to GeneralError() when no error
     * is given.
     */
    data class UpdateError(val transformer: PaymentTypeText, val error: GeneralError = GeneralError()) : PaymentMethodState()
    object Empty : PaymentMethodState()
    data class PaymentMethods(val paymentMethods: List<VisiblePaymentMethod>, val requestCode: Int) : PaymentMethodState()
}
