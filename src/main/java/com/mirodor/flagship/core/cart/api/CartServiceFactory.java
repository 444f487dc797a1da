/*
 * Supplies CartServiceImpl instances built from a CartApi and a ConfigSource, holding both as
 * providers so neither is resolved until get() is called.
 */
package com.mirodor.flagship.core.cart.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartServiceFactory implements Factory<CartServiceImpl> {
  private final Provider<CartApi> cartApiProvider;

  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public CartServiceFactory(Provider<CartApi> cartApiProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    this.cartApiProvider = cartApiProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public CartServiceImpl get() {
    // Each call builds a new CartServiceImpl. The CartApi is passed first, then the ConfigSource
    // supplied by appConfigRepositoryProvider.
    return new CartServiceImpl(cartApiProvider.get(), appConfigRepositoryProvider.get());
  }

  /**
   * Static counterpart to the constructor. It forwards both providers unchanged and invokes
   * neither, leaving resolution to get().
   */
  public static CartServiceFactory create(Provider<CartApi> cartApiProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    return new CartServiceFactory(cartApiProvider, appConfigRepositoryProvider);
  }
}
