/*
 * Turns an order's payment fields into the text shown for its payment method, choosing a string
 * resource by the lower-cased productMethod. PayPal and Venmo show the account when one is set.
 * Any other method shows the method and last four digits only when both are set, otherwise an
 * empty string. PaymentUtils only forwards here.
 */
package com.mirodor.flagship.core.util

import android.annotation.SuppressLint
import android.content.Context

import com.yahoo.harmony.R

import com.mirodor.flagship.order.model.OrderByNumberItem

/**
 * Case-insensitive, so "byod" and "Byod" both count.
 */
fun isByod(purchaseType: String): Boolean = "BYOD".equals(purchaseType, ignoreCase = true)

/**
 * toLowerCase here uses the device's default locale, hence the suppressed lint warning. A null
 * productMethod falls to the else branch and returns an empty string.
 */
@SuppressLint("DefaultLocale")
fun paymentMethodText(uiModel: OrderByNumberItem, context: Context): String = when (uiModel.productMethod?.toLowerCase()) {
    "paypal" -> {
        if (uiModel.email?.isNotEmpty() == true) {
            String.format(context.getString(R.string.general_payment_method_paypal_formatter), uiModel.email)
        } else {
            String.format(context.getString(R.string.general_payment_method_paypal_noemail), uiModel.email)
        }
    }
    "venmo" -> {
        if (uiModel.userName?.isNotEmpty() == true) {
            String.format(context.getString(R.string.general_payment_method_venmo_formatter), uiModel.userName)
        } else {
            context.getString(R.string.general_payment_method_venmo_nouser)
        }
    }
    else -> {
        val paidWithCC = uiModel.productMethod != null && uiModel.lastFour != null
        if (paidWithCC) {
            // With productMethod "Visa" and lastFour "1234", both values fill the resource's two
            // format slots in that order.
            String.format(context.getString(R.string.order_activity_paid_with_cc), uiModel.productMethod, uiModel.lastFour)
        } else ""
    }
}

/** The order payment helpers under the holder name the screens call. */
object PaymentUtils {
    fun isByod(purchaseType: String) = com.mirodor.flagship.core.util.isByod(purchaseType)

    fun paymentMethodText(uiModel: OrderByNumberItem, context: Context) = com.mirodor.flagship.core.util.paymentMethodText(uiModel, context)

    fun getPaymentMethodText(uiModel: OrderByNumberItem, context: Context) = paymentMethodText(uiModel, context)
}
