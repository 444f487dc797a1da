/*
 * Dagger factory for ProductTypeMapper, which needs no dependencies; the static INSTANCE is
 * shared, and each get() builds a new mapper.
 */
package com.mirodor.flagship.core.products.model;

import dagger.internal.Factory;

public final class ProductFactory implements Factory<ProductTypeMapper> {
    private static final ProductFactory INSTANCE = new ProductFactory();

    @Override
    public ProductTypeMapper get() {
        return new ProductTypeMapper();
    }

    public static ProductFactory getInstance() {
        return INSTANCE;
    }
}
