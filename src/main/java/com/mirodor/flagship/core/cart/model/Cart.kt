/*
 * Holds a cart's items and order details, with defaults for purchase type and device fields.
 */
package com.mirodor.flagship.core.cart.model

import com.mirodor.flagship.core.products.model.ProductType

data class Cart(
    val id: String,
    val items: List<CartItem>,
    val purchaseType: PurchaseType = PurchaseType.Unknown,
    val shipmentTrackingUrl: String? = null,
    val devicePurchaseMake: String = "",
    val devicePurchaseModel: String = "",
    val orderNumber: String? = null
) {
    /**
     * Returns the first item with a matching productType, so with duplicates the earliest wins;
     * null when none match.
     */
    fun findItem(productType: ProductType): CartItem? {
        return items.firstOrNull { it.productType == productType }
    }
}
