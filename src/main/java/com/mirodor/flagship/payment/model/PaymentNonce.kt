package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * payment_nonce is required and non-null. Parsing fails if it is absent or null.
 */
@JsonClass(generateAdapter = true)
data class PaymentNonce(
        @Json(name = "payment_nonce")
        val paymentNonce: String)
