/*
 * One payment statement entry, read by a Moshi-generated adapter, with display text and an
 * optional list of nested sub-items.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentStatementItemDto(
        @Json(name = "type") val type: String?,
        @Json(name = "icon") val icon: String? = null,
        @Json(name = "title") val title: String? = null,
        @Json(name = "desc") val desc: String? = null,
        @Json(name = "value") val value: String? = null,
        @Json(name = "items") val items: List<PaymentStatementSubItemDto>? = null,
        @Json(name = "bottomLink") val bottomLink: String? = null
)
