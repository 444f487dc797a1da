/*
 * Moshi reads an account's order summary into this model: a list of orders plus shipping address
 * lines, status and name.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * orders is non-null, so the generated adapter throws JsonDataException when "Order" is missing or
 * null.
 */
@JsonClass(generateAdapter = true)
data class AccountOrdersDTO(
    @Json(name = "Order") val orders: List<OrdersDTO>,
    @Json(name = "ShippingAddressLine1") val shippingAddressLine1: String?,
    @Json(name = "ShippingAddressLine2") val shippingAddressLine2: String?,
    @Json(name = "Status") val status: String?,
    @Json(name = "Name") val name: String?
)
