/*
 * Bundles seven required string fields mapped to JSON, with each Kotlin property name matching its
 * JSON key exactly. None of them may be null or missing.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutRequest(
    @Json(name = "deviceData")
    val deviceData: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "uid")
    val uid: String,
    @Json(name = "transactionId")
    val transactionId: String,
    @Json(name = "shortCode")
    val shortCode: String,
    @Json(name = "imei")
    val imei: String,
    @Json(name = "campaignId")
    val campaignId: String
)
