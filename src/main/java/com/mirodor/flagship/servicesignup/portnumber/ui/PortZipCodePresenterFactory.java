/*
 * Builds a PortZipCodePresenter from a single cart repository and then passes it with a Context to
 * ContextInjector. The constructor and create only store the two providers, and every get returns
 * a new presenter.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import android.content.Context;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PortZipCodePresenterFactory implements Factory<PortZipCodePresenter> {
  /**
   * Fully qualified com.mirodor.flagship.core.cart.CartRepository, which is a different type from
   * the core.cart.repository.CartRepository used by the view model factories.
   */
  private final Provider<com.mirodor.flagship.core.cart.CartRepository> cartRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PortZipCodePresenterFactory(
      Provider<com.mirodor.flagship.core.cart.CartRepository> cartRepositoryProvider,
      Provider<Context> contextProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static PortZipCodePresenterFactory create(
      Provider<com.mirodor.flagship.core.cart.CartRepository> cartRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PortZipCodePresenterFactory(cartRepositoryProvider, contextProvider);
  }

  @Override
  public PortZipCodePresenter get() {
    // The presenter's only constructor argument is the cart repository; the Context is handed over
    // after construction.
    PortZipCodePresenter instance = new PortZipCodePresenter(cartRepositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
