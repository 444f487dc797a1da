/*
 * Describes one cart entry: product type, ids, name and creation time are required, while image,
 * port type, carrier, serial number and IMSI are optional and default to null.
 */
package com.mirodor.flagship.core.cart.model

import com.mirodor.flagship.core.products.model.PortType
import com.mirodor.flagship.core.products.model.ProductType
import org.joda.time.DateTime

data class CartItem(
    val productType: ProductType,
    val itemId: String,
    val productName: String,
    val imageUrl: String? = null,
    val creationTimestamp: DateTime,
    val simMdnType : PortType? = null,
    val portCarrier: String? = null,
    val serialNumber: String? = null,
    val imsi: String? = null,
)
