/*
 * Dagger factory that builds a StartupViewModel from an NAFFlowService, an OmniscriptNavigator, an
 * AccountRepository and SharedPreferences, then gives the instance a Context through
 * ContextInjector. The static create() and the constructor only store the five providers. get()
 * resolves them on each call and returns a new view model, so no dependency is fetched before the
 * first get().
 */
package com.mirodor.flagship.ice.ui;

import android.content.Context;
import android.content.SharedPreferences;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

public final class IcePreferencesController_Factory implements dagger.internal.Factory<StartupViewModel> {
  private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;

  private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;

  private final javax.inject.Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Supplies the SharedPreferences passed as the fourth and last constructor argument.
   */
  private final javax.inject.Provider<SharedPreferences> prefsProvider;

  /**
   * Used only for the injection after construction, not as a constructor argument.
   */
  private final javax.inject.Provider<Context> contextProvider;

  public IcePreferencesController_Factory(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<SharedPreferences> prefsProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.flowResponseServiceProvider = flowResponseServiceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  public static IcePreferencesController_Factory create(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<SharedPreferences> prefsProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IcePreferencesController_Factory(
        flowRepositoryProvider,
        flowResponseServiceProvider,
        accountRepositoryProvider,
        prefsProvider,
        contextProvider);
  }

  @Override
  public StartupViewModel get() {
    // Providers are read in constructor-parameter order; a provider that throws stops construction
    // before the context is requested.
    StartupViewModel instance =
        new StartupViewModel(
            flowRepositoryProvider.get(),
            flowResponseServiceProvider.get(),
            accountRepositoryProvider.get(),
            prefsProvider.get());
    // Runs after the constructor returns, so the view model has the injected context only from
    // this point on.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
