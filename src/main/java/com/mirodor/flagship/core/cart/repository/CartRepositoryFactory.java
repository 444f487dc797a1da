package com.mirodor.flagship.core.cart.repository;

import c.r.h.s.compat.device.StateStore;

import com.mirodor.flagship.core.cart.api.CartService;

import d.b.e_2;

import h.a.a;

public final class CartRepositoryFactory implements e_2<CartRepositoryImpl> {
  private final a<CartService> cartServiceProvider;

  private final a<StateStore> configProvider;

  public CartRepositoryFactory(a<CartService> cartServiceProvider,
      a<StateStore> configProvider) {
    this.cartServiceProvider = cartServiceProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    // Each call builds a new CartRepositoryImpl. The CartService is passed first, then the
    // StateStore from configProvider, as the constructor expects.
    return new CartRepositoryImpl(cartServiceProvider.get(), configProvider.get());
  }

  public static CartRepositoryFactory create(a<CartService> cartServiceProvider,
      a<StateStore> configProvider) {
    return new CartRepositoryFactory(cartServiceProvider, configProvider);
  }
}
