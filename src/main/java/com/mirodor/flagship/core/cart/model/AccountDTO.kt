/*
 * Wraps the optional list of orders found under the JSON key Orders.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountDTO(
    @Json(name = "Orders")
    val orders: List<OrderDTO>? = null)
