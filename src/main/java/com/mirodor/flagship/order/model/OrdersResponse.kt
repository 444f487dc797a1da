/*
 * Holds the required, non-null Account object of an orders response.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrdersResponse(
    @Json(name = "Account") val result: AccountOrders
)
