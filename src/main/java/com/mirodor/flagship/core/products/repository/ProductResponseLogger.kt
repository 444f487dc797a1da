/*
 * Consumer handed to doOnSuccess that writes each received product list to Timber's debug log
 * through its string form.
 */
package com.mirodor.flagship.core.products.repository

import com.mirodor.flagship.core.products.model.Product
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Simple logger helper for products response.
 */

internal object ProductResponseLogger : Consumer<List<Product>> {
    override fun accept(response: List<Product>) {
        Timber.d("[getProducts] response=$response")
    }
}
