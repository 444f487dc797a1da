/*
 * Moshi-serialized request body in which every field is a required non-null String, so the
 * generated reader fails if any one is absent. The visibleAccountId property uses the JSON key
 * newUid, and cartId uses transactionId.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivateColdSimRequestDTO(
    @Json(name = "deviceData")
    val deviceData: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "firstName")
    val firstName: String,
    @Json(name = "lastName")
    val lastName: String,
    @Json(name = "newUid")
    val visibleAccountId: String,
    @Json(name = "imei")
    val imei: String,
    @Json(name = "transactionId")
    val cartId: String,
    @Json(name = "campaignId")
    val campaignId: String,
    @Json(name = "uid")
    val uid: String,
    @Json(name = "payment_nonce")
    val paymentNonce: String
)
