package com.mirodor.flagship.core.cart;

import com.mirodor.flagship.core.products.repository.CartStore;

import d.b.e_2;

/**
 * Builds a CartProductsRepository, not a CartRepository. Each get() call creates a new one from
 * the store and the checkout repository.
 */
public final class CartRepositoryFactory implements e_2<CartProductsRepository> {
  private final h.a.a<CartStore> storeProvider;

  /**
   * Supplies the cart.repository CartRepository, which is not the interface of the same name in
   * this package.
   */
  private final h.a.a<com.mirodor.flagship.core.cart.repository.CartRepository> checkoutProvider;

  public CartRepositoryFactory(h.a.a<CartStore> storeProvider,
      h.a.a<com.mirodor.flagship.core.cart.repository.CartRepository> checkoutProvider) {
    this.storeProvider = storeProvider;
    this.checkoutProvider = checkoutProvider;
  }

  public static CartRepositoryFactory create(h.a.a<CartStore> storeProvider,
      h.a.a<com.mirodor.flagship.core.cart.repository.CartRepository> checkoutProvider) {
    return new CartRepositoryFactory(storeProvider, checkoutProvider);
  }

  @Override
  public CartProductsRepository get() {
    // The store goes first and the checkout repository second, matching the constructor order.
    return new CartProductsRepository(storeProvider.get(),
        checkoutProvider.get());
  }
}
