/*
 * Moshi model for the body of an activation request. All eight fields are non-null strings with no
 * defaults, so a caller must supply every one.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Two Kotlin names differ from their JSON keys: visibleAccountId is sent as newUid, and cartId is
 * sent as transactionId.
 */
@JsonClass(generateAdapter = true)
data class ActivateRequestDTO(
    @Json(name = "deviceData") val deviceData: String,
    @Json(name = "email") val email: String,
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "newUid") val visibleAccountId: String,
    @Json(name = "imei") val imei: String,
    @Json(name = "transactionId") val cartId: String,
    @Json(name = "campaignId") val campaignId: String
)
