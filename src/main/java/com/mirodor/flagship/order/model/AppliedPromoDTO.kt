/*
 * Moshi reads one applied promotion into this model, as an item of AccountOrderDTO's
 * appliedPromotions list, with its codes, redemption link, category, and port-in and validity
 * flags.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so absent keys become null. ChargeAmount is kept as text.
 */
@JsonClass(generateAdapter = true)
data class AppliedPromoDTO(
    @Json(name = "redemptionCode") val redemptionCode: String?,
    @Json(name = "promotionRedemptionLink") val promotionRedemptionLink: String?,
    @Json(name = "promotionCategory") val promotionCategory: String?,
    @Json(name = "promoId") val promoId: String?,
    @Json(name = "promoCode") val promoCode: String?,
    @Json(name = "portInRequired") val portInRequired: Boolean?,
    @Json(name = "isValid") val isValid: Boolean?,
    @Json(name = "Type") val type: String?,
    @Json(name = "ChargeAmount") val chargeAmount: String?
)
