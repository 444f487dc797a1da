/*
 * Credit card payment kind with all fields non-null; last4 and lastFour are separate properties,
 * not linked to each other here.
 */
package com.mirodor.flagship.payment.model

data class PaymentTypeCreditCard(
    val last4: String,
    val lastFour: String,
    val cardType: String,
    val cardHolderName: String,
    val expirationDate: String,
    val expired: Boolean,
    val token: String,
    val isDefault: Boolean,
    val resourceId: Int
) : PaymentType()
