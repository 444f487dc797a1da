/*
 * Supplies CartRepositoryImpl instances from a CartService and a StateStore, keeping both as
 * providers so that building the factory resolves nothing. get() asks each provider afresh, so
 * whether repositories share one service or store is decided by the providers passed in.
 */
package com.mirodor.flagship.core.cart.repository;

import c.r.h.s.compat.device.StateStore;

import com.mirodor.flagship.core.cart.api.CartService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartRepositoryFactory implements Factory<CartRepositoryImpl> {
  private final Provider<CartService> cartServiceProvider;

  private final Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider;

  public CartRepositoryFactory(Provider<CartService> cartServiceProvider,
      Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider) {
    this.cartServiceProvider = cartServiceProvider;
    this.serviceSignupInfoSupplementRepositoryProvider = serviceSignupInfoSupplementRepositoryProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    // Each call builds a new CartRepositoryImpl. The CartService is passed first, then the
    // StateStore from serviceSignupInfoSupplementRepositoryProvider, as the constructor expects.
    return new CartRepositoryImpl(cartServiceProvider.get(), serviceSignupInfoSupplementRepositoryProvider.get());
  }

  /**
   * Forwards both providers to the constructor in the same order. Swapping them would not compile
   * because their types differ.
   */
  public static CartRepositoryFactory create(Provider<CartService> cartServiceProvider,
      Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider) {
    return new CartRepositoryFactory(cartServiceProvider, serviceSignupInfoSupplementRepositoryProvider);
  }
}
