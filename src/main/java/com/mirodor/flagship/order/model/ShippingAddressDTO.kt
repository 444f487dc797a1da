/*
 * Holds a shipping address decoded by Moshi, with every part nullable.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The keys shippingStreet1 and shippingStreet2 fill the two street lines, separately from the
 * plain Street key.
 */
@JsonClass(generateAdapter = true)
data class ShippingAddressDTO(
    @Json(name = "shippingStreet1") val shippingStreet: String?,
    @Json(name = "shippingStreet2") val shippingStreetLineTwo: String?,
    @Json(name = "ZIP") val zip: String?,
    @Json(name = "State") val state: String?,
    @Json(name = "City") val city: String?,
    @Json(name = "Street") val street: String?
)
