/*
 * Holds one payment method in a single flat shape that Moshi maps from JSON, mixing card, email
 * and account fields. Keys absent from the JSON fall back to the defaults: an empty string, false
 * or 0.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The keys IsDefault and ResourceId are capitalized, and last4 and lastFour are read as two
 * separate keys.
 */
@JsonClass(generateAdapter = true)
data class PaymentTypeDTO(
    @Json(name = "kind") val kind: String = "",
    @Json(name = "token") val token: String = "",
    @Json(name = "IsDefault") val isDefault: Boolean = false,
    @Json(name = "ResourceId") val resourceId: Int = 0,
    @Json(name = "last4") val last4: String = "",
    @Json(name = "lastFour") val lastFour: String = "",
    @Json(name = "cardType") val cardType: String = "",
    @Json(name = "cardHolderName") val cardHolderName: String = "",
    @Json(name = "expirationDate") val expirationDate: String = "",
    @Json(name = "expired") val expired: String = "",
    @Json(name = "email") val email: String = "",
    @Json(name = "sourceDescription") val sourceDescription: String = "",
    @Json(name = "username") val username: String = "",
    @Json(name = "userId") val userId: String = ""
)
