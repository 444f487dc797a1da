/*
 * Holds one payment method decoded from JSON by Moshi, one property per JSON key. Every property
 * has a default, so a key absent from the payload decodes to an empty string, false or zero.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisiblePaymentMethodDTO(
    @Json(name = "kind")
    val kind: String = "",
    @Json(name = "token")
    val token: String = "",
    @Json(name = "IsDefault")
    val isDefault: Boolean = false,
    @Json(name = "ResourceId")
    val resourceId: Int = 0,
    @Json(name = "lastFour")
    val lastFour: String = "",
    @Json(name = "cardType")
    val cardType: String = "",
    @Json(name = "cardHolderName")
    val cardHolderName: String = "",
    @Json(name = "expirationDate")
    val expirationDate: String = "",
    @Json(name = "expired")
    val expired: String = "",
    @Json(name = "email")
    val email: String = "",
    @Json(name = "sourceDescription")
    val sourceDescription: String = "",
    @Json(name = "username")
    val username: String = "",
    @Json(name = "userId")
    val userId: String = ""
)
