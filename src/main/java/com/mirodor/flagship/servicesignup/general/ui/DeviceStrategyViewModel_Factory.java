/*
 * Dagger factory for DeviceStrategyViewModel, holding seven providers. Six of them, including the
 * FirebaseAuth instance, are constructor arguments, and the seventh supplies the Context. Building
 * the factory through its constructor or create stores the providers without calling any of them.
 * Each get call resolves the six constructor dependencies, creates a fresh view model, and then
 * hands it with the Context to ContextInjector.injectContext. The factory keeps no state besides
 * the providers, so it may be asked for any number of instances.
 */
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

public final class DeviceStrategyViewModel_Factory implements Factory<DeviceStrategyViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<ToggleStore> toggleStoreProvider;

  private final Provider<ConfigSource> configSourceProvider;

  private final Provider<CartStore> cartStoreProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Plain field assignment; a provider that throws will only do so later, inside get.
   */
  public DeviceStrategyViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<FirebaseAuth> authProvider, Provider<ToggleStore> toggleStoreProvider,
      Provider<ConfigSource> configSourceProvider, Provider<CartStore> cartStoreProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Context> contextProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.authProvider = authProvider;
    this.toggleStoreProvider = toggleStoreProvider;
    this.configSourceProvider = configSourceProvider;
    this.cartStoreProvider = cartStoreProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static form of the constructor taking the same seven providers in the same order.
   */
  public static DeviceStrategyViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<FirebaseAuth> authProvider, Provider<ToggleStore> toggleStoreProvider,
      Provider<ConfigSource> configSourceProvider, Provider<CartStore> cartStoreProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Context> contextProvider) {
    return new DeviceStrategyViewModel_Factory(cartRepositoryProvider, authProvider, toggleStoreProvider, configSourceProvider, cartStoreProvider, accountRepositoryProvider, contextProvider);
  }

  /**
   * Every call asks each provider again, so whether two view models share a dependency depends on
   * that provider's binding, not on this factory.
   */
  @Override
  public DeviceStrategyViewModel get() {
    // Arguments follow the view model's constructor order. Every type is distinct, so a swapped
    // pair will not compile.
    DeviceStrategyViewModel instance = new DeviceStrategyViewModel(cartRepositoryProvider.get(), authProvider.get(), toggleStoreProvider.get(), configSourceProvider.get(), cartStoreProvider.get(), accountRepositoryProvider.get());
    // Needs the already constructed instance, so the Context arrives only after the constructor
    // has finished and cannot be used inside it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
