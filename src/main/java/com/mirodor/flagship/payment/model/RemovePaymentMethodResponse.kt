/*
 * Result of removing a payment method; JSON "statusCode" fills status, and both fields default to
 * null.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemovePaymentMethodResponse(
        @Json(name = "statusCode") val status: String? = null,
        @Json(name = "message") val message: String? = null
)
