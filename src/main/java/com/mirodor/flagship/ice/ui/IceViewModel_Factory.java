package com.mirodor.flagship.ice.ui;

import android.content.Context;
import android.content.SharedPreferences;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Builds an ActivateStartupViewModel. The Context is not a constructor argument; it is injected
 * after construction.
 */
public final class IceViewModel_Factory implements d.b.e_2<ActivateStartupViewModel> {
  private final h.a.a<NAFFlowService> flowRepositoryProvider;

  private final h.a.a<OmniscriptNavigator> serviceProvider;

  private final h.a.a<AccountRepository> cacheProvider;

  private final h.a.a<SharedPreferences> prefsProvider;

  private final h.a.a<Context> contextProvider;

  public IceViewModel_Factory(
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

  public static IceViewModel_Factory create(
      h.a.a<NAFFlowService> flowRepositoryProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<AccountRepository> cacheProvider,
      h.a.a<SharedPreferences> prefsProvider,
      h.a.a<Context> contextProvider) {
    return new IceViewModel_Factory(
        flowRepositoryProvider,
        serviceProvider,
        cacheProvider,
        prefsProvider,
        contextProvider);
  }

  @Override
  public ActivateStartupViewModel get() {
    // Arguments are matched by position and type to the ActivateStartupViewModel constructor, so
    // keep this order when adding a dependency. Every provider is queried again on each get().
    ActivateStartupViewModel instance =
        new ActivateStartupViewModel(
            flowRepositoryProvider.get(),
            serviceProvider.get(),
            cacheProvider.get(),
            prefsProvider.get());
    // This runs after the constructor returns, so nothing the constructor does can rely on the
    // injected Context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
