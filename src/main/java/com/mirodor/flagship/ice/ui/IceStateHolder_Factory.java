/*
 * Dagger factory that builds an EmailVerificationViewModel from an NAFFlowService, an
 * OmniscriptNavigator and an AccountRepository, then passes the instance and a Context to
 * ContextInjector. create() and the constructor only store the four providers, and each get() call
 * resolves them and returns a new view model.
 */
package com.mirodor.flagship.ice.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

public final class IceStateHolder_Factory implements dagger.internal.Factory<EmailVerificationViewModel> {
  private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;

  /**
   * Holds the OmniscriptNavigator, the second constructor argument.
   */
  private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;

  /**
   * Holds the AccountRepository, the third and last constructor argument.
   */
  private final javax.inject.Provider<AccountRepository> accountRepositoryProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public IceStateHolder_Factory(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.flowResponseServiceProvider = flowResponseServiceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static IceStateHolder_Factory create(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IceStateHolder_Factory(
        flowRepositoryProvider,
        flowResponseServiceProvider,
        accountRepositoryProvider,
        contextProvider);
  }

  @Override
  public EmailVerificationViewModel get() {
    // Arguments are resolved in field order; if one provider throws, the context provider below is
    // never queried.
    EmailVerificationViewModel instance =
        new EmailVerificationViewModel(
            flowRepositoryProvider.get(),
            flowResponseServiceProvider.get(),
            accountRepositoryProvider.get());
    // Injection happens only after the constructor has returned, so the constructor cannot use
    // this context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
