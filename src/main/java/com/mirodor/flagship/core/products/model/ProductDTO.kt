/*
 * Holds one product read from JSON through a Moshi-generated adapter, with snake_case keys mapped
 * to these properties; itemid and product_type must be present, and every other key may be missing
 * and then defaults to null.
 */
package com.mirodor.flagship.core.products.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDTO(
    @Json(name = "itemid") val itemId: String,
    @Json(name = "product_type") val productType: String,
    @Json(name = "quantity") val quantity: Int? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "price") val price: String? = null,
    @Json(name = "shipping_method") val shippingMethod: String? = null
)
