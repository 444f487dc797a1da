/*
 * Holds one order decoded by Moshi from capitalized JSON keys; every field is nullable, so an
 * absent key yields null rather than a decode error.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * Dates stay raw strings, and the BigDecimal amounts need a BigDecimal adapter registered with
 * Moshi, which has none built in.
 */
@JsonClass(generateAdapter = true)
data class OrdersDTO(
    @Json(name = "ProductType") val productType: String?,
    @Json(name = "PurchaseType") val purchaseType: String?,
    @Json(name = "OrderDate") val orderDate: String?,
    @Json(name = "EffectiveDate") val effectiveDate: String?,
    @Json(name = "Status") val status: String?,
    @Json(name = "OrderTotal") val orderTotal: BigDecimal?,
    @Json(name = "Type") val type: String?,
    @Json(name = "TaxAmount") val taxAmount: BigDecimal?,
    @Json(name = "OrderNumber") val orderNumber: String?
)
