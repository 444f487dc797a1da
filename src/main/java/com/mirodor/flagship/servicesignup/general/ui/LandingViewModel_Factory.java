/*
 * Dagger factory for LandingViewModel, holding ten providers. Nine supply the constructor
 * arguments, among them FirebaseAuth, account and cart sources, configuration sources and a
 * LandingActivityNavigator. The tenth gives the Context. The constructor and create only record
 * the providers, so no dependency is created until get. Each get call resolves the nine
 * constructor dependencies once, builds a new view model, then passes it and the Context to
 * ContextInjector.injectContext before returning it. Nothing is cached by the factory, so repeated
 * calls produce separate instances.
 */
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

public final class LandingViewModel_Factory implements Factory<LandingViewModel> {
  private final Provider<ConfigContract> configContractProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<CartStore> cartStoreProvider;

  private final Provider<ConfigSource> configSourceProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<CartProductsRepository> cartProductsRepositoryProvider;

  private final Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

  /**
   * Used only after construction, not as a constructor argument.
   */
  private final Provider<Context> contextProvider;

  /**
   * Assigns fields only; a provider that would fail or throw is not detected until get calls it.
   */
  public LandingViewModel_Factory(Provider<ConfigContract> configContractProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<FirebaseAuth> authProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<CartStore> cartStoreProvider,
      Provider<ConfigSource> configSourceProvider, Provider<CartRepository> cartRepositoryProvider,
      Provider<CartProductsRepository> cartProductsRepositoryProvider,
      Provider<LandingActivityNavigator> landingActivityNavigatorProvider, Provider<Context> contextProvider) {
    this.configContractProvider = configContractProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.authProvider = authProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.cartStoreProvider = cartStoreProvider;
    this.configSourceProvider = configSourceProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.cartProductsRepositoryProvider = cartProductsRepositoryProvider;
    this.landingActivityNavigatorProvider = landingActivityNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same providers in the same order as the constructor, offered as a static method so callers
   * need not use new.
   */
  public static LandingViewModel_Factory create(Provider<ConfigContract> configContractProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<FirebaseAuth> authProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<CartStore> cartStoreProvider,
      Provider<ConfigSource> configSourceProvider, Provider<CartRepository> cartRepositoryProvider,
      Provider<CartProductsRepository> cartProductsRepositoryProvider,
      Provider<LandingActivityNavigator> landingActivityNavigatorProvider, Provider<Context> contextProvider) {
    return new LandingViewModel_Factory(configContractProvider, remoteConfigRepositoryProvider, authProvider, accountRepositoryProvider, cartStoreProvider, configSourceProvider, cartRepositoryProvider, cartProductsRepositoryProvider, landingActivityNavigatorProvider, contextProvider);
  }

  /**
   * Each call hits all ten providers again; whether the resulting objects are shared between calls
   * is decided by their bindings.
   */
  @Override
  public LandingViewModel get() {
    // Argument order must match the view model's constructor. All nine types differ, so a swap
    // fails to compile.
    LandingViewModel instance = new LandingViewModel(configContractProvider.get(), remoteConfigRepositoryProvider.get(), authProvider.get(), accountRepositoryProvider.get(), cartStoreProvider.get(), configSourceProvider.get(), cartRepositoryProvider.get(), cartProductsRepositoryProvider.get(), landingActivityNavigatorProvider.get());
    // Can only run once the instance exists, so the view model's constructor never sees the
    // Context supplied here.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
