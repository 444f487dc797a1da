/*
 * Defines a closed set of states for a payment flow, each subtype carrying only the values that
 * state needs, such as a client token, a nonce, an amount or an error. Because the class is sealed
 * and extends FlowTemplateContent, a when over it can be exhaustive and the states can go wherever
 * flow template content is accepted.
 */
package com.mirodor.flagship.shop.landing

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentTypeText

sealed class PaymentViewState : FlowTemplateContent() {
    /**
     * Idle defaults to input enabled; pass false to show the idle state with input locked.
     */
    data class Idle(
            val enableInput: Boolean = true) : PaymentViewState()

    object Reset : PaymentViewState()

    object Loading : PaymentViewState()

    /**
     * UpdateError falls back to a default GeneralError when no error is given.
     */
    data class UpdateError(
            val transformer: PaymentTypeText,
            val error: GeneralError = GeneralError()) : PaymentViewState()

    data class PaymentMethodInfo(
            val transformer: PaymentTypeText,
            val resourceId: Int) : PaymentViewState()

    data class ClientTokenInfo(
            val clientToken: String,
            val requestCode: Int) : PaymentViewState()

    data class PaymentMethods(
            val paymentMethods: List<VisiblePaymentMethod>,
            val requestCode: Int) : PaymentViewState()

    data class PaymentMethodAddSuccess(val nonce: String) : PaymentViewState()

    /**
     * The 3-D Secure states keep the amount as a String, not a number, next to the nonce they
     * concern.
     */
    data class ThreeDSecureClientTokenInfo(
            val clientToken: String,
            val amount: String,
            val nonce: String) : PaymentViewState()

    data class ThreeDSecurePaymentMethod(
            val resourceId: Int,
            val amount: String,
            val nonce: String,
            val threeDFlag: Boolean) : PaymentViewState()

    object Cleared : PaymentViewState()

    data class PaymentMethodNonce(val nonce: String) : PaymentViewState()

    /**
     * The Affirm token and message are nullable, so whoever handles these states must cope with a
     * missing value.
     */
    data class AffirmPaymentSuccess(val token: String?) : PaymentViewState()

    data class AffirmPaymentError(val message: String?) : PaymentViewState()

    /**
     * A payment method the payment client returned: verify says whether it still needs a 3-D
     * Secure check (with token and amount) before it is saved.
     */
    data class PaymentMethodResult(
            val verify: Boolean,
            val token: String,
            val nonce: String,
            val amount: String) : PaymentViewState()

    data class DevicePaymentNonceReceived(val nonce: String) : PaymentViewState()
}
