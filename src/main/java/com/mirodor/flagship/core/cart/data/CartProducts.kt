package com.mirodor.flagship.core.cart.data

import com.mirodor.flagship.core.cart.model.Cart
import com.mirodor.flagship.core.products.model.Product

/**
* A Cart Model with hydrated products object.
*/
data class CartProducts (
        val cart: Cart,
        val products: List<Product>
)
