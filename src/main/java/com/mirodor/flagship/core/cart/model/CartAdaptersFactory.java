package com.mirodor.flagship.core.cart.model;

import com.mirodor.flagship.core.products.model.ProductTypeMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Whatever the field names suggest, CartAdapters receives a ProductTypeMapper and then a
 * PortNumberMapper, in that order.
 */
public final class CartAdaptersFactory implements Factory<CartAdapters> {

  private final Provider<ProductTypeMapper> productCatalogProvider;
  private final Provider<PortNumberMapper> cartSessionProvider;

  public CartAdaptersFactory(
      Provider<ProductTypeMapper> productCatalogProvider,
      Provider<PortNumberMapper> cartSessionProvider) {
    this.productCatalogProvider = productCatalogProvider;
    this.cartSessionProvider = cartSessionProvider;
  }

  public static CartAdaptersFactory create(
      Provider<ProductTypeMapper> productCatalogProvider,
      Provider<PortNumberMapper> cartSessionProvider) {
    return new CartAdaptersFactory(productCatalogProvider, cartSessionProvider);
  }

  @Override
  public CartAdapters get() {
    // There is no caching: each get returns a new CartAdapters built from the current provider
    // results.
    return new CartAdapters(productCatalogProvider.get(), cartSessionProvider.get());
  }
}
