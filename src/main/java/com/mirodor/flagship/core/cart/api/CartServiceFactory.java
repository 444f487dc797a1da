package com.mirodor.flagship.core.cart.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;

import h.a.a;

public final class CartServiceFactory implements e_2<CartServiceImpl> {
  private final a<CartApi> cartApiProvider;

  private final a<ConfigSource> httpClientProvider;

  public CartServiceFactory(a<CartApi> cartApiProvider,
      a<ConfigSource> httpClientProvider) {
    this.cartApiProvider = cartApiProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public CartServiceImpl get() {
    // Each call builds a new CartServiceImpl. The CartApi is passed first, then the ConfigSource
    // supplied by httpClientProvider.
    return new CartServiceImpl(cartApiProvider.get(), httpClientProvider.get());
  }

  public static CartServiceFactory create(a<CartApi> cartApiProvider,
      a<ConfigSource> httpClientProvider) {
    return new CartServiceFactory(cartApiProvider, httpClientProvider);
  }
}
