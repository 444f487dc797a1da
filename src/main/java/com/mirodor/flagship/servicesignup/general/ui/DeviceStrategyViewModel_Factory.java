package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import account.impl.AccountRepository;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.products.repository.CartStore;
import com.mirodor.flagship.core.toggle.ToggleStore;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a new DeviceStrategyViewModel per get(). Six providers feed the constructor and a
 * seventh supplies the Context, which is applied afterwards.
 */
public final class DeviceStrategyViewModel_Factory implements Factory<DeviceStrategyViewModel> {
  private final Provider<CartRepository> loggerProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<ToggleStore> sessionProvider;

  private final Provider<ConfigSource> preferencesProvider;

  private final Provider<CartStore> analyticsProvider;

  private final Provider<AccountRepository> cartProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without resolving them. Dependency creation is deferred until get() is
   * called.
   */
  public DeviceStrategyViewModel_Factory(Provider<CartRepository> loggerProvider,
      Provider<FirebaseAuth> authProvider, Provider<ToggleStore> sessionProvider,
      Provider<ConfigSource> preferencesProvider, Provider<CartStore> analyticsProvider,
      Provider<AccountRepository> cartProvider, Provider<Context> contextProvider) {
    this.loggerProvider = loggerProvider;
    this.authProvider = authProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
    this.cartProvider = cartProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same parameter order as the constructor. A new dependency must be added to both lists in the
   * same place.
   */
  public static DeviceStrategyViewModel_Factory create(Provider<CartRepository> loggerProvider,
      Provider<FirebaseAuth> authProvider, Provider<ToggleStore> sessionProvider,
      Provider<ConfigSource> preferencesProvider, Provider<CartStore> analyticsProvider,
      Provider<AccountRepository> cartProvider, Provider<Context> contextProvider) {
    return new DeviceStrategyViewModel_Factory(loggerProvider, authProvider, sessionProvider, preferencesProvider, analyticsProvider, cartProvider, contextProvider);
  }

  @Override
  public DeviceStrategyViewModel get() {
    // Arguments follow the view model's constructor order, and field names do not match their
    // types, so match by type. Every type is distinct, so a swapped pair will not compile.
    DeviceStrategyViewModel instance = new DeviceStrategyViewModel(loggerProvider.get(), authProvider.get(), sessionProvider.get(), preferencesProvider.get(), analyticsProvider.get(), cartProvider.get());
    // The context is applied after construction, so the constructor cannot read it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
