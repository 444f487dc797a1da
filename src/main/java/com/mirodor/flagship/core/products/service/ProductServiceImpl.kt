/*
 * Passes a products key read from app config to ProductApi and returns its Single of products
 * unchanged.
 */
package com.mirodor.flagship.core.products.service

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.products.model.Product
import io.reactivex.Single

class ProductServiceImpl(private val service: ProductApi,
                         appConfigRepository: ConfigSource) : ProductService {

    /**
     * Looked up once at construction and reused for every getProducts call.
     */
    private val productsKey = appConfigRepository.getConfigForType(AppConfigSection.Products)

    override fun getProducts(): Single<List<Product>> = service.getProducts(productsKey)
}
