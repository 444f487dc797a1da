/*
 * Dagger factory that builds an ActivateViewModel: get() passes an OmniscriptNavigator and an
 * AccountRepository to its constructor, then hands the new instance and a Context to
 * ContextInjector. The providers are stored at construction and only resolved in get(), so each
 * call yields a fresh view model.
 */
package com.mirodor.flagship.ice.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;

public final class IceDataSource_Factory implements dagger.internal.Factory<ActivateViewModel> {
  /**
   * Holds the OmniscriptNavigator, the first constructor argument.
   */
  private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;

  private final javax.inject.Provider<AccountRepository> accountRepositoryProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public IceDataSource_Factory(
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.flowResponseServiceProvider = flowResponseServiceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static IceDataSource_Factory create(
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IceDataSource_Factory(flowResponseServiceProvider, accountRepositoryProvider, contextProvider);
  }

  @Override
  public ActivateViewModel get() {
    ActivateViewModel instance = new ActivateViewModel(flowResponseServiceProvider.get(), accountRepositoryProvider.get());
    // The context reaches the instance only after its constructor has returned, so constructor
    // code cannot rely on this injection.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
