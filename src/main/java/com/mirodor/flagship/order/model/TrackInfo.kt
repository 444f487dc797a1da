/*
 * Holds an order's status text, delivery header and description, its ShippingStatus and an active
 * flag, all non-null, with a Moshi-generated JSON adapter.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackInfo(
    val orderStatus: String,
    val deliveryheaderText: String,
    val deliveryDesc: String,
    val shippingStatus: ShippingStatus,
    val active: Boolean
)
