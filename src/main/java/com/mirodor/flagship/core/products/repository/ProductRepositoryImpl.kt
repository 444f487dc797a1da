/*
 * Fetches the product list from ProductService, logs it, and subscribes on the IO scheduler. A
 * single-product lookup filters that list by type.
 */
package com.mirodor.flagship.core.products.repository

import com.mirodor.flagship.core.products.model.Product
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.products.service.ProductService
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import io.reactivex.Single

class ProductRepositoryImpl(private val productService: ProductService) : CartStore {

    private val schedulers = SchedulerProvider.getInstance()

    override fun getProducts(): Single<List<Product>> = productService.getProducts()
                .doOnSuccess(ProductResponseLogger)
                .subscribeOnIoSingle(schedulers)

    override fun getProduct(productType: ProductType): Single<Product> {
        // Each call builds a new chain from getProducts. If no product has the type, first throws
        // NoSuchElementException, and the Single fails with it.
        return getProducts().map { products -> products.first { it.type == productType } }
    }
}
