/*
 * Describes payment flow states: idle, loading, done, an error, a client token with a request
 * code, or visible payment methods.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.VisiblePaymentMethod

sealed class PaymentState2 : MessageState() {
    data class Error(
        val error: GeneralError = GeneralError(),
    ) : PaymentState2()

    object Idle : PaymentState2()
    object Loading : PaymentState2()
    object Done : PaymentState2()

    data class ClientTokenInfo(
        val clientToken: String,
        val requestCode: Int,
    ) : PaymentState2()

    /**
     * Has the same fields as CustomerState2.PaymentMethods; enableNewPaymentMethod is false unless
     * set.
     */
    data class PaymentMethods(
        val paymentMethods: List<VisiblePaymentMethod>,
        val requestCode: Int,
        val enableNewPaymentMethod: Boolean = false,
    ) : PaymentState2()
}
