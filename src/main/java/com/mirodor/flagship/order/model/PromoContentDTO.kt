/*
 * Carries promotion text decoded by Moshi; key matching is case-sensitive, so promoCode and
 * modalContent stay lower-camel while Name and Description are capitalized.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoContentDTO(
    @Json(name = "promoCode") val promoCode: String?,
    @Json(name = "Name") val name: String?,
    @Json(name = "modalContent") val modalContent: String?,
    @Json(name = "Description") val description: String?
)
