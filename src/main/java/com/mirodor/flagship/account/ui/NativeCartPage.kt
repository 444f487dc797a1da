/*
 * Defines the closed set of cart screen states, each also a MessageState, so a `when` over them
 * can be exhaustive; variants carry payment text, an error, a client token or visible payment
 * methods, each token or method list paired with a request code.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentTypeText

sealed class NativeCartPage : MessageState() {
    data class Idle(val enableInput: Boolean = true) : NativeCartPage()
    object Initial : NativeCartPage()
    /**
     * Without an explicit error, a default GeneralError is used.
     */
    data class UpdateError(
        val transformer: PaymentTypeText,
        val error: GeneralError = GeneralError()
    ) : NativeCartPage()

    data class PaymentMethodInfo(
        val transformer: PaymentTypeText
    ) : NativeCartPage()

    data class ClientTokenInfo(
        val clientToken: String,
        val requestCode: Int
    ) : NativeCartPage()

    /**
     * Adding a new payment method stays off unless the caller enables it.
     */
    data class PaymentMethods(
        val paymentMethods: List<VisiblePaymentMethod>,
        val requestCode: Int,
        val enableNewPaymentMethod: Boolean = false
    ) : NativeCartPage()
}
