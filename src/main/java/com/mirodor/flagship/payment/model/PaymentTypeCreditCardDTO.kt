/*
 * A saved credit card payment method read by a Moshi-generated adapter; every field is nullable
 * except lastFour.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentTypeCreditCardDTO(

        @Json(name = "kind")
        val kind: String?,

        @Json(name = "last4")
        val last4: String?,

        @Json(name = "lastFour")
        val lastFour: String = "",

        @Json(name = "cardType")
        val cardType: String?,

        @Json(name = "cardHolderName")
        val cardHolderName: String?,

        @Json(name = "expirationDate")
        val expirationDate: String?,

        @Json(name = "expired")
        val expired: Boolean?,

        @Json(name = "token")
        val token: String?,

        @Json(name = "IsDefault")
        val isDefault: Boolean?,

        @Json(name = "ResourceId")
        val resourceId: Int?

)
