/*
 * One tax entry of an order item: a description and its amount, both null when absent.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class OrderByNumberItemTaxDTO(
    @Json(name = "desc")
    val desc: String?,
    @Json(name = "value")
    val value: BigDecimal?
)
