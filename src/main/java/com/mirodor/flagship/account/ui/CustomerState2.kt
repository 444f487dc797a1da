/*
 * Describes customer states: idle, loading, an error, payment data, no account, or an active
 * customer whose due date may be null.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.DueDate
import com.mirodor.flagship.payment.model.VisiblePaymentMethod

sealed class CustomerState2 : MessageState() {
    object Idle : CustomerState2()
    object Loading : CustomerState2()

    data class Error(
        val error: GeneralError = GeneralError(),
    ) : CustomerState2()

    /**
     * Pairs a client token with a request code.
     */
    data class ClientTokenInfo(
        val clientToken: String,
        val requestCode: Int,
    ) : CustomerState2()

    /**
     * Adding a new payment method stays disabled unless the producer sets enableNewPaymentMethod
     * to true.
     */
    data class PaymentMethods(
        val paymentMethods: List<VisiblePaymentMethod>,
        val requestCode: Int,
        val enableNewPaymentMethod: Boolean = false,
    ) : CustomerState2()

    data class CustomerStateActiveSuccess(
        val dueDate: DueDate?,
    ) : CustomerState2()

    object NoAccount : CustomerState2()
}
