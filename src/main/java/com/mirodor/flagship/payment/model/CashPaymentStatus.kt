/*
 * A cash payment status with message, event and an integer statusCode, each mapped to an
 * identically named JSON key.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CashPaymentStatus(@param:Json(name = "message") val message: String,
                             @param:Json(name = "event") val event: String,
                             @param:Json(name = "statusCode") val statusCode: Int)
