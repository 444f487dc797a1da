package com.mirodor.flagship.ice.ui;

import android.content.Context;
import android.content.SharedPreferences;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Builds a StartupViewModel from the same four dependencies that ActivateStartupViewModel takes in
 * IceViewModel_Factory. The Context is injected afterwards.
 */
public final class IcePreferencesController_Factory implements d.b.e_2<StartupViewModel> {
  private final h.a.a<NAFFlowService> flowRepositoryProvider;

  private final h.a.a<OmniscriptNavigator> serviceProvider;

  private final h.a.a<AccountRepository> cacheProvider;

  private final h.a.a<SharedPreferences> prefsProvider;

  private final h.a.a<Context> contextProvider;

  public IcePreferencesController_Factory(
      h.a.a<NAFFlowService> flowRepositoryProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<AccountRepository> cacheProvider,
      h.a.a<SharedPreferences> prefsProvider,
      h.a.a<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.serviceProvider = serviceProvider;
    this.cacheProvider = cacheProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  public static IcePreferencesController_Factory create(
      h.a.a<NAFFlowService> flowRepositoryProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<AccountRepository> cacheProvider,
      h.a.a<SharedPreferences> prefsProvider,
      h.a.a<Context> contextProvider) {
    return new IcePreferencesController_Factory(
        flowRepositoryProvider,
        serviceProvider,
        cacheProvider,
        prefsProvider,
        contextProvider);
  }

  @Override
  public StartupViewModel get() {
    // Arguments are positional and must match the StartupViewModel constructor's order. Every
    // get() queries all providers again.
    StartupViewModel instance =
        new StartupViewModel(
            flowRepositoryProvider.get(),
            serviceProvider.get(),
            cacheProvider.get(),
            prefsProvider.get());
    // Injection happens after the constructor returns, so the constructor cannot use this Context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
