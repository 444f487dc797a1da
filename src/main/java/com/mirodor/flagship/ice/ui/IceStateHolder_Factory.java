package com.mirodor.flagship.ice.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Builds an EmailVerificationViewModel from a flow service, a navigator and an account repository.
 * The Context is injected afterwards.
 */
public final class IceStateHolder_Factory implements d.b.e_2<EmailVerificationViewModel> {
  private final h.a.a<NAFFlowService> flowRepositoryProvider;

  private final h.a.a<OmniscriptNavigator> serviceProvider;

  private final h.a.a<AccountRepository> cacheProvider;

  private final h.a.a<Context> contextProvider;

  public IceStateHolder_Factory(
      h.a.a<NAFFlowService> flowRepositoryProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<AccountRepository> cacheProvider,
      h.a.a<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.serviceProvider = serviceProvider;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
  }

  public static IceStateHolder_Factory create(
      h.a.a<NAFFlowService> flowRepositoryProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<AccountRepository> cacheProvider,
      h.a.a<Context> contextProvider) {
    return new IceStateHolder_Factory(
        flowRepositoryProvider,
        serviceProvider,
        cacheProvider,
        contextProvider);
  }

  @Override
  public EmailVerificationViewModel get() {
    // Argument order must match the EmailVerificationViewModel constructor. Every get() queries
    // all providers again and returns a new instance.
    EmailVerificationViewModel instance =
        new EmailVerificationViewModel(
            flowRepositoryProvider.get(),
            serviceProvider.get(),
            cacheProvider.get());
    // This runs after construction, so the constructor cannot use this Context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
