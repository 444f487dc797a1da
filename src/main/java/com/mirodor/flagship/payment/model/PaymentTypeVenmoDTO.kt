/*
 * Moshi model of a Venmo-style payment entry described by username, userId and sourceDescription,
 * sharing the kind, token, IsDefault and ResourceId keys with the PayPal model; every property is
 * nullable.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentTypeVenmoDTO (
    @Json(name = "kind")  val kind: String?,
    @Json(name = "sourceDescription")  val sourceDescription: String?,
    @Json(name = "username") val username: String?,
    @Json(name = "userId") val userId: String?,
    @Json(name = "token") val token: String?,
    @Json(name = "IsDefault") val isDefault: Boolean?,
    @Json(name = "ResourceId") val resourceId: Int?
)
