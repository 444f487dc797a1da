/*
 * Holds order tracking status text decoded by Moshi, with every field nullable.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The key deliveryheaderText must match with its lowercase h, and the nullable active flag stays
 * null, not false, when absent.
 */
@JsonClass(generateAdapter = true)
data class TrackInfoDTO(
    @Json(name = "orderStatus") val orderStatus: String?,
    @Json(name = "deliveryheaderText") val deliveryheaderText: String?,
    @Json(name = "deliveryDesc") val deliveryDesc: String?,
    @Json(name = "shippingStatus") val shippingStatus: String?,
    @Json(name = "active") val active: Boolean?
)
