/*
 * Immutable PayPal variant of PaymentType, with equality and copy provided by the data class.
 */
package com.mirodor.flagship.payment.model

data class PaymentTypePaypal (
        val email: String,
        val token: String,
        val isDefault: Boolean,
        val resourceId: Int,
) : PaymentType()
