package com.mirodor.flagship.core.products.model

/**
 * A Product that also carries a subtitle string.
 */
interface ProductLabel : Product {
    val subtitle: String
}
