package com.mirodor.flagship.core.products.model;

/**
 * Each get() builds a new ProductAdapters from a mapper fetched from the provider at that call, so
 * nothing is cached here.
 */
public final class ProductAdaptersFactory implements d.b.Factory<ProductAdapters> {
  private final h.a.Provider<ProductTypeMapper> productTypeMapperProvider;

  public ProductAdaptersFactory(h.a.Provider<ProductTypeMapper> productTypeMapperProvider) {
    this.productTypeMapperProvider = productTypeMapperProvider;
  }

  @Override
  public ProductAdapters get() {
    return new ProductAdapters(
            productTypeMapperProvider.get());
  }

  public static ProductAdaptersFactory create(
          h.a.Provider<ProductTypeMapper> productTypeMapperProvider) {
    return new ProductAdaptersFactory(productTypeMapperProvider);
  }
}
