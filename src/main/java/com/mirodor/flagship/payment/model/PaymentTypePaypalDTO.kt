/*
 * Moshi model of a PayPal-style payment entry keyed by email, where every property is nullable, so
 * JSON nulls decode as null.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentTypePaypalDTO (
    @Json(name = "kind")  val kind: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "token") val token: String?,
    @Json(name = "IsDefault")  val isDefault: Boolean?,
    @Json(name = "ResourceId")  val resourceId: Int?
)
