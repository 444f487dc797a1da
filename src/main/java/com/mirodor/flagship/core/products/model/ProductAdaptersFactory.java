/*
 * Dagger factory that builds ProductAdapters around a ProductTypeMapper.
 */
package com.mirodor.flagship.core.products.model;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProductAdaptersFactory implements Factory<ProductAdapters> {
  private final Provider<ProductTypeMapper> productTypeMapperProvider;

  public ProductAdaptersFactory(Provider<ProductTypeMapper> productTypeMapperProvider) {
    this.productTypeMapperProvider = productTypeMapperProvider;
  }

  @Override
  public ProductAdapters get() {
    // The mapper provider is read on every call, so each new ProductAdapters receives whatever
    // mapper the provider returns at that moment.
    return new ProductAdapters(
            productTypeMapperProvider.get());
  }

  public static ProductAdaptersFactory create(
          Provider<ProductTypeMapper> productTypeMapperProvider) {
    return new ProductAdaptersFactory(productTypeMapperProvider);
  }
}
