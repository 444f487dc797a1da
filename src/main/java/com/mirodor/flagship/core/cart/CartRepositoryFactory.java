package com.mirodor.flagship.core.cart;

import com.mirodor.flagship.core.products.repository.CartStore;

import dagger.internal.Factory;

/**
 * Builds a CartProductsRepository, not a CartRepository. Each get() call creates a new one from
 * the store and the cart repository.
 */
public final class CartRepositoryFactory implements Factory<CartProductsRepository> {
  private final javax.inject.Provider<CartStore> storeProvider;

  /**
   * Supplies the cart.repository CartRepository, which is not the interface of the same name in
   * this package.
   */
  private final javax.inject.Provider<com.mirodor.flagship.core.cart.repository.CartRepository> cartRepositoryProvider;

  public CartRepositoryFactory(javax.inject.Provider<CartStore> storeProvider,
      javax.inject.Provider<com.mirodor.flagship.core.cart.repository.CartRepository> cartRepositoryProvider) {
    this.storeProvider = storeProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
  }

  public static CartRepositoryFactory create(javax.inject.Provider<CartStore> storeProvider,
      javax.inject.Provider<com.mirodor.flagship.core.cart.repository.CartRepository> cartRepositoryProvider) {
    return new CartRepositoryFactory(storeProvider, cartRepositoryProvider);
  }

  @Override
  public CartProductsRepository get() {
    // The store goes first and the cart repository second, matching the constructor order.
    return new CartProductsRepository(storeProvider.get(),
        cartRepositoryProvider.get());
  }
}
