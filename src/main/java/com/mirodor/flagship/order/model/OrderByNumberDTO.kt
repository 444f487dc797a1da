/*
 * Holds an order looked up by its number. A Moshi-generated adapter parses it from JSON, mapping
 * each property to the key named in its @Json annotation.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * items and orderNumber are non-null, so parsing fails if either is missing or null; all other
 * fields may be absent and become null.
 */
@JsonClass(generateAdapter = true)
data class OrderByNumberDTO(
    @Json(name = "Item")
    val items: List<OrderByNumberItemDTO>,
    @Json(name = "PurchaseType")
    val purchaseType: String?,
    @Json(name = "OrderDate")
    val orderDate: String?,
    @Json(name = "AddressLine1")
    val addressLine1: String?,
    @Json(name = "AddressLine2")
    val addressLine2: String?,
    @Json(name = "OrderTotal")
    val orderTotal: BigDecimal?,
    @Json(name = "Type")
    val type: String?,
    @Json(name = "TaxAmount")
    val taxAmount: BigDecimal?,
    @Json(name = "OrderNumber")
    val orderNumber: String,
    @Json(name = "PROMO_CONTENTS")
    val promoItemList: List<PromoItemDTO>?
)
