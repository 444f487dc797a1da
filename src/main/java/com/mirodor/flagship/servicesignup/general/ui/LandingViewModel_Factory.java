package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.account.navigation.LandingActivityNavigator;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.cart.CartProductsRepository;
import com.mirodor.flagship.core.products.repository.CartStore;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import c.r.h.s.compat.factory.ConfigContract;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new LandingViewModel per get() from ten providers. Nine go to the constructor and the
 * Context is applied afterwards.
 */
public final class LandingViewModel_Factory implements Factory<LandingViewModel> {
  private final Provider<ConfigContract> handlerProvider;

  private final Provider<RemoteConfigRepository> sessionProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<AccountRepository> cartProvider;

  private final Provider<CartStore> helperProvider;

  private final Provider<ConfigSource> preferencesProvider;

  private final Provider<CartRepository> loggerProvider;

  private final Provider<CartProductsRepository> hubProvider;

  private final Provider<LandingActivityNavigator> deviceProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers. None is resolved until get(), so constructing the factory has no
   * side effects on the dependencies.
   */
  public LandingViewModel_Factory(Provider<ConfigContract> handlerProvider,
      Provider<RemoteConfigRepository> sessionProvider, Provider<FirebaseAuth> authProvider,
      Provider<AccountRepository> cartProvider, Provider<CartStore> helperProvider,
      Provider<ConfigSource> preferencesProvider, Provider<CartRepository> loggerProvider,
      Provider<CartProductsRepository> hubProvider,
      Provider<LandingActivityNavigator> deviceProvider, Provider<Context> contextProvider) {
    this.handlerProvider = handlerProvider;
    this.sessionProvider = sessionProvider;
    this.authProvider = authProvider;
    this.cartProvider = cartProvider;
    this.helperProvider = helperProvider;
    this.preferencesProvider = preferencesProvider;
    this.loggerProvider = loggerProvider;
    this.hubProvider = hubProvider;
    this.deviceProvider = deviceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point mirroring the constructor's parameter order. Both lists must change
   * together.
   */
  public static LandingViewModel_Factory create(Provider<ConfigContract> handlerProvider,
      Provider<RemoteConfigRepository> sessionProvider, Provider<FirebaseAuth> authProvider,
      Provider<AccountRepository> cartProvider, Provider<CartStore> helperProvider,
      Provider<ConfigSource> preferencesProvider, Provider<CartRepository> loggerProvider,
      Provider<CartProductsRepository> hubProvider,
      Provider<LandingActivityNavigator> deviceProvider, Provider<Context> contextProvider) {
    return new LandingViewModel_Factory(handlerProvider, sessionProvider, authProvider, cartProvider, helperProvider, preferencesProvider, loggerProvider, hubProvider, deviceProvider, contextProvider);
  }

  @Override
  public LandingViewModel get() {
    // Argument order must match the view model's constructor. Field names do not reflect their
    // types (hubProvider is the only one that does), so check by type. All nine types differ, so a
    // swap fails to compile.
    LandingViewModel instance = new LandingViewModel(handlerProvider.get(), sessionProvider.get(), authProvider.get(), cartProvider.get(), helperProvider.get(), preferencesProvider.get(), loggerProvider.get(), hubProvider.get(), deviceProvider.get());
    // The context comes after construction, so the constructor must not use it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
