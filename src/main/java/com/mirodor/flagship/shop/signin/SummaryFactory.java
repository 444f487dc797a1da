/*
 * Builds SignInViewModel instances for Dagger from five providers. Four feed the constructor, and
 * the fifth, the context, is injected afterwards through ContextInjector. Providers are only
 * stored at creation time; each get call queries all five and creates a new view model, so nothing
 * is cached here.
 */
package com.mirodor.flagship.shop.signin;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.swrve.EngagementListener;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SummaryFactory implements Factory<SignInViewModel> {
  private final Provider<AccountRepository> accountRepository;

  private final Provider<EngagementListener> engagementListener;

  private final Provider<NAFFlowService> flowRepository;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public SummaryFactory(Provider<AccountRepository> accountRepository,
      Provider<EngagementListener> engagementListener, Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    this.accountRepository = accountRepository;
    this.engagementListener = engagementListener;
    this.flowRepository = flowRepository;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  /**
   * Static creation path used in place of the constructor; its parameter order matches the
   * constructor's.
   */
  public static SummaryFactory create(Provider<AccountRepository> accountRepository,
      Provider<EngagementListener> engagementListener, Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    return new SummaryFactory(accountRepository, engagementListener, flowRepository, omniscriptNavigator, context);
  }

  @Override
  public SignInViewModel get() {
    // Argument order is account repository, engagement listener, flow service, then navigator.
    SignInViewModel instance =
        new SignInViewModel(accountRepository.get(), engagementListener.get(), flowRepository.get(), omniscriptNavigator.get());
    // Runs after construction, so the view model's constructor cannot use the context; returning
    // before this call would skip the injection.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
