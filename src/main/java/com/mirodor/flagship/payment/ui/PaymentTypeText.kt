/*
 * Turns a possibly null payment type into localized text from string resources. Both text
 * properties are getters, so each access rereads and reformats the strings. Credit card, PayPal
 * and Venmo each get their own format, and null or any other type falls back to the
 * temporarily-unavailable message.
 */
package com.mirodor.flagship.payment.ui

import android.app.Application
import app.resources.StringResources
import com.mirodor.flagship.payment.model.PaymentType
import com.mirodor.flagship.payment.model.PaymentTypeCreditCard
import com.mirodor.flagship.payment.model.PaymentTypePaypal
import com.mirodor.flagship.payment.model.PaymentTypeVenmo

class PaymentTypeText internal constructor(
    private val app: Application,
    val paymentType: PaymentType?
) {
    /**
     * Long form: card type, last four digits and expiration date for cards, the email for PayPal,
     * and the user id for Venmo.
     */
    val detailText
        get() = when (paymentType) {
            is PaymentTypeCreditCard -> app.getString(
                StringResources.general_payment_method_credit_card_formatter
            ).format(
                paymentType.cardType,
                paymentType.last4,
                paymentType.expirationDate
            )
            is PaymentTypePaypal -> app.getString(
                StringResources.general_payment_method_paypal_formatter
            ).format(
                paymentType.email
            )
            is PaymentTypeVenmo -> app.getString(
                StringResources.general_payment_method_venmo_formatter
            ).format(
                paymentType.userId
            )

            else -> app.getString(StringResources.general_temporarily_unavailable_message)
        }

    /**
     * Short form: cards drop the expiration date and PayPal uses a fixed label without the email.
     * Venmo matches detailText.
     */
    val displayName
        get() = when (paymentType) {
            is PaymentTypeCreditCard -> app.getString(
                StringResources.general_payment_text_credit_card_formatter
            ).format(
                paymentType.cardType,
                paymentType.last4
            )
            is PaymentTypePaypal -> app.getString(
                StringResources.general_payment_method_paypal_noemail
            )
            is PaymentTypeVenmo -> app.getString(
                StringResources.general_payment_method_venmo_formatter
            ).format(
                paymentType.userId
            )
            else -> app.getString(StringResources.general_temporarily_unavailable_message)
        }

    /**
     * Tells a null type apart from an unknown subtype, since both show the same fallback text.
     */
    val hasPaymentType get() = paymentType != null
}
