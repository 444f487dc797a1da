/*
 * Venmo payment type as a PaymentType subclass; all six fields are required and non-null.
 */
package com.mirodor.flagship.payment.model

data class PaymentTypeVenmo(
        val sourceDescription: String,
        val username: String,
        val userId: String,
        val token: String,
        val isDefault: Boolean,
        val resourceId: Int
        ) : PaymentType()
