package com.mirodor.flagship.ice.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Builds an ActivateViewModel from a navigator and an account repository. The Context is injected,
 * not passed in.
 */
public final class IceDataSource_Factory implements dagger.internal.Factory<ActivateViewModel> {
  private final javax.inject.Provider<OmniscriptNavigator> serviceProvider;

  private final javax.inject.Provider<AccountRepository> cacheProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public IceDataSource_Factory(
      javax.inject.Provider<OmniscriptNavigator> serviceProvider,
      javax.inject.Provider<AccountRepository> cacheProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.serviceProvider = serviceProvider;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  public static IceDataSource_Factory create(
      javax.inject.Provider<OmniscriptNavigator> serviceProvider,
      javax.inject.Provider<AccountRepository> cacheProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IceDataSource_Factory(serviceProvider, cacheProvider, contextProvider);
  }

  @Override
  public ActivateViewModel get() {
    // Construction has to finish before injection, because injectContext needs the instance.
    ActivateViewModel instance = new ActivateViewModel(serviceProvider.get(), cacheProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
