/*
 * Moshi maps the JSON key modalContent onto the property promoContent, and both fields may be
 * null.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoItemDTO(
    @Json(name = "Name") val name: String?,
    @Json(name = "modalContent") val promoContent: String?
)
