package com.mirodor.flagship.core.products.model

/**
 * Common product fields; quantity is a primitive int, so it is never null.
 */
interface Product {
    val type: ProductType

    val itemId: String

    val name: String?

    val quantity: Int
}
