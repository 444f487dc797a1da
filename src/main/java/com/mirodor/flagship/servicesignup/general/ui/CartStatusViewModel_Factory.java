package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import c.r.h.s.compat.factory.ConfigContract;
import c.r.h.s.compat.factory.PurchaseTypeProvider;

import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CartStatusViewModel per get(). Five providers feed the constructor and the Context
 * is applied after it returns.
 */
public final class CartStatusViewModel_Factory implements Factory<CartStatusViewModel> {
  private final Provider<CartRepository> loggerProvider;

  private final Provider<ConfigContract> handlerProvider;

  private final Provider<RemoteConfigRepository> sessionProvider;

  private final Provider<PurchaseTypeProvider> helperProvider;

  private final Provider<OmniscriptNavigator> deviceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores providers only. Resolution is deferred until get().
   */
  public CartStatusViewModel_Factory(Provider<CartRepository> loggerProvider,
      Provider<ConfigContract> handlerProvider,
      Provider<RemoteConfigRepository> sessionProvider,
      Provider<PurchaseTypeProvider> helperProvider, Provider<OmniscriptNavigator> deviceProvider,
      Provider<Context> contextProvider) {
    this.loggerProvider = loggerProvider;
    this.handlerProvider = handlerProvider;
    this.sessionProvider = sessionProvider;
    this.helperProvider = helperProvider;
    this.deviceProvider = deviceProvider;
    this.contextProvider = contextProvider;
  }

  public static CartStatusViewModel_Factory create(Provider<CartRepository> loggerProvider,
      Provider<ConfigContract> handlerProvider,
      Provider<RemoteConfigRepository> sessionProvider,
      Provider<PurchaseTypeProvider> helperProvider, Provider<OmniscriptNavigator> deviceProvider,
      Provider<Context> contextProvider) {
    return new CartStatusViewModel_Factory(loggerProvider, handlerProvider, sessionProvider, helperProvider, deviceProvider, contextProvider);
  }

  @Override
  public CartStatusViewModel get() {
    // Order follows the view model's constructor, not the field names, which do not describe their
    // types. All five types are distinct, so a swap will not compile.
    CartStatusViewModel instance = new CartStatusViewModel(loggerProvider.get(), handlerProvider.get(), sessionProvider.get(), helperProvider.get(), deviceProvider.get());
    // The context is set only after construction, so the constructor cannot read it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
