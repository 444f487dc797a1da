/*
 * Presents a Product together with an mdn string as a ProductLabel: the type, quantity, item id
 * and name come straight from the wrapped product, and only the subtitle comes from mdn.
 */
package com.mirodor.flagship.core.products.model

data class DefaultNewNumberSimProduct(
    private val mdn: String,
    private val product: Product
) : ProductLabel {
    override val type: ProductType
        get() = product.type

    /**
     * ProductAdapters.serializeNewNumberSimProduct sends this value as newMdn, so it must hold the
     * number itself.
     */
    override val subtitle: String
        get() = mdn

    override val quantity: Int
        get() = product.quantity

    override val itemId: String
        get() = product.itemId

    override val name: String?
        get() = product.name
}
