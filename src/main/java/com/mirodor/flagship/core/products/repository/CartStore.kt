package com.mirodor.flagship.core.products.repository

import com.mirodor.flagship.core.products.model.Product
import com.mirodor.flagship.core.products.model.ProductType
import io.reactivex.Single

/** The product catalogue the cart adds from: every product, and the one of a given type. */
interface CartStore {
    fun getProducts(): Single<List<Product>>

    fun getProduct(productType: ProductType): Single<Product>
}
