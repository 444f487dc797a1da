/*
 * Dagger factory that creates a new CartAdapters on each get call from a ProductTypeMapper and a
 * PortNumberMapper fetched through their providers; it stores only the providers.
 */
package com.mirodor.flagship.core.cart.model;

import com.mirodor.flagship.core.products.model.ProductTypeMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * CartAdapters receives a ProductTypeMapper and then a PortNumberMapper, in that order.
 */
public final class CartAdaptersFactory implements Factory<CartAdapters> {

  private final Provider<ProductTypeMapper> productTypeMapperProvider;
  /**
   * Supplies the PortNumberMapper for the second constructor argument.
   */
  private final Provider<PortNumberMapper> simMdnTypeMapperProvider;

  public CartAdaptersFactory(
      Provider<ProductTypeMapper> productTypeMapperProvider,
      Provider<PortNumberMapper> simMdnTypeMapperProvider) {
    this.productTypeMapperProvider = productTypeMapperProvider;
    this.simMdnTypeMapperProvider = simMdnTypeMapperProvider;
  }

  public static CartAdaptersFactory create(
      Provider<ProductTypeMapper> productTypeMapperProvider,
      Provider<PortNumberMapper> simMdnTypeMapperProvider) {
    return new CartAdaptersFactory(productTypeMapperProvider, simMdnTypeMapperProvider);
  }

  /**
   * Both providers are resolved per call, so two calls can hand out different mapper objects
   * unless the bindings are scoped.
   */
  @Override
  public CartAdapters get() {
    return new CartAdapters(productTypeMapperProvider.get(), simMdnTypeMapperProvider.get());
  }
}
