package com.mirodor.flagship.core.products.repository

import com.mirodor.flagship.core.products.model.Product
import g.a.z.f_2
import o.a.a

/**
 * Simple logger helper for products response.
 */

internal object ProductResponseLogger : f_2<List<Product>> {
    /**
     * Puts the whole list into the message through its toString, on every call.
     */
    override fun accept(response: List<Product>) {
        a.l("[getProducts] response=$response")
    }
}
