package com.mirodor.flagship.core.cart.repository;

import c.r.h.s.compat.device.StateStore;

import com.mirodor.flagship.core.cart.api.CartService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartRepositoryFactory implements Factory<CartRepositoryImpl> {
  private final Provider<CartService> cartServiceProvider;

  private final Provider<StateStore> configProvider;

  public CartRepositoryFactory(Provider<CartService> cartServiceProvider,
      Provider<StateStore> configProvider) {
    this.cartServiceProvider = cartServiceProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    // Each call builds a new CartRepositoryImpl. The CartService is passed first, then the
    // StateStore from configProvider, as the constructor expects.
    return new CartRepositoryImpl(cartServiceProvider.get(), configProvider.get());
  }

  public static CartRepositoryFactory create(Provider<CartService> cartServiceProvider,
      Provider<StateStore> configProvider) {
    return new CartRepositoryFactory(cartServiceProvider, configProvider);
  }
}
