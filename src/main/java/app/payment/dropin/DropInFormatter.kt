/*
 * Builds a one-line debug description of a drop-in result, covering the nonce fields, the payment
 * method type and, for Venmo or PayPal, the account username or email.
 */
package app.payment.dropin

import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.dropin.utils.PaymentMethodType
import com.braintreepayments.api.models.PayPalAccountNonce
import com.braintreepayments.api.models.VenmoAccountNonce

object DropInFormatter {

    fun describeDropInResult(dropInResult: DropInResult?): String {
        if(dropInResult == null)
            // A null result is rendered as the literal text null instead of failing.
            return  "null"

        // The nonce must match the reported type for the casts to succeed; every other type, cards
        // included, adds an empty extended info string.
        val paymentMethodTypeInfo: String = when (dropInResult.paymentMethodType) {
            PaymentMethodType.PAY_WITH_VENMO -> "Venmo(username=${(dropInResult.paymentMethodNonce as VenmoAccountNonce).username})"
            PaymentMethodType.PAYPAL -> "Paypal(email=${(dropInResult.paymentMethodNonce as PayPalAccountNonce).email})"
            else -> ""
        }

        //todo does cards missing
        return "DropInResult(deviceData=${dropInResult.deviceData}, " +
                "Nonce(nonce=${dropInResult.paymentMethodNonce!!.nonce}, " +
                "description=${dropInResult.paymentMethodNonce!!.description}, " +
                "typeLabel=${dropInResult.paymentMethodNonce!!.typeLabel}, " +
                "isDefault=${dropInResult.paymentMethodNonce!!.isDefault}), " +
                "PaymentMethodType(name=${dropInResult.paymentMethodType!!.name}), " +
                "extendedPaymentInfo=$paymentMethodTypeInfo)"
    }

}
