/*
 * Describes one line item of an order, decoded by a Moshi-generated adapter. Every property is
 * nullable, so any key absent from the JSON yields null instead of an error.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class OrderByNumberItemDTO(
    @Json(name = "LastFour")
    val lastFour: String?,
    @Json(name = "ProductMethod")
    val productMethod: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "username")
    val userName: String?,
    @Json(name = "Refunded")
    val refunded: Boolean?,
    @Json(name = "SKU")
    val sku: String?,
    @Json(name = "ProductFamily")
    val productFamily: String?,
    @Json(name = "ProductModel")
    val productModel: String?,
    @Json(name = "ProductMake")
    val productMake: String?,
    @Json(name = "Quantity")
    val quantity: Int?,
    @Json(name = "SerialNumber")
    val serialNumber: String?,
    @Json(name = "Tax")
    val tax: BigDecimal?,
    @Json(name = "taxList")
    val taxList: List<OrderByNumberItemTaxDTO>?,
    @Json(name = "noticeText")
    val noticeText: String?,
    @Json(name = "OneTimeTotal")
    val oneTimeTotal: BigDecimal?,
    @Json(name = "ProductName")
    val productName: String?,
    @Json(name = "ProductSize")
    val productSize: String?,
    @Json(name = "image")
    val image: String?,
    @Json(name = "colorCode")
    val colorCode: String?,
    @Json(name = "ProductColor")
    val productColor: String?
)
