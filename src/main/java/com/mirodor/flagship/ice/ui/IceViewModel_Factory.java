/*
 * Dagger factory that builds an ActivateStartupViewModel from an NAFFlowService, an
 * OmniscriptNavigator, an AccountRepository and SharedPreferences, then hands the instance and a
 * Context to ContextInjector. It takes the same five provider types, in the same order, as
 * IcePreferencesController_Factory, which builds a StartupViewModel instead. The providers are
 * only stored until get(), which returns a new view model on each call.
 */
package com.mirodor.flagship.ice.ui;

import android.content.Context;
import android.content.SharedPreferences;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

public final class IceViewModel_Factory implements dagger.internal.Factory<ActivateStartupViewModel> {
  private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;

  private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;

  private final javax.inject.Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Supplies the SharedPreferences, the fourth and last constructor argument.
   */
  private final javax.inject.Provider<SharedPreferences> prefsProvider;

  /**
   * Not passed to the constructor; used only for the injection after construction.
   */
  private final javax.inject.Provider<Context> contextProvider;

  public IceViewModel_Factory(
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

  public static IceViewModel_Factory create(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<SharedPreferences> prefsProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IceViewModel_Factory(
        flowRepositoryProvider,
        flowResponseServiceProvider,
        accountRepositoryProvider,
        prefsProvider,
        contextProvider);
  }

  @Override
  public ActivateStartupViewModel get() {
    // Providers are read in constructor-parameter order; a provider that throws stops construction
    // before the context is requested.
    ActivateStartupViewModel instance =
        new ActivateStartupViewModel(
            flowRepositoryProvider.get(),
            flowResponseServiceProvider.get(),
            accountRepositoryProvider.get(),
            prefsProvider.get());
    // The view model gets this context only after its constructor has returned.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
