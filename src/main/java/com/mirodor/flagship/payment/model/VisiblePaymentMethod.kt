package com.mirodor.flagship.payment.model

/**
 * A saved payment method as the app shows it; PaymentAdapter maps it to and from VisiblePaymentMethodDTO.
 */
data class VisiblePaymentMethod(
    val kind: String,
    val token: String,
    val isDefault: Boolean,
    val resourceId: Int,
    val lastFour: String,
    val cardType: String,
    val cardHolderName: String,
    val expirationDate: String,
    val expired: Boolean,
    val email: String,
    val sourceDescription: String,
    val username: String,
    val userId: String
)
