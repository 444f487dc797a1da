package com.mirodor.flagship.core.cart.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartServiceFactory implements Factory<CartServiceImpl> {
  private final Provider<CartApi> cartApiProvider;

  private final Provider<ConfigSource> httpClientProvider;

  public CartServiceFactory(Provider<CartApi> cartApiProvider,
      Provider<ConfigSource> httpClientProvider) {
    this.cartApiProvider = cartApiProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public CartServiceImpl get() {
    // Each call builds a new CartServiceImpl. The CartApi is passed first, then the ConfigSource
    // supplied by httpClientProvider.
    return new CartServiceImpl(cartApiProvider.get(), httpClientProvider.get());
  }

  public static CartServiceFactory create(Provider<CartApi> cartApiProvider,
      Provider<ConfigSource> httpClientProvider) {
    return new CartServiceFactory(cartApiProvider, httpClientProvider);
  }
}
