package com.mirodor.flagship.shop.signin;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.swrve.EngagementListener;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces SignInViewModel instances; each get() resolves all four constructor dependencies plus
 * the context anew.
 */
public final class SummaryFactory implements Factory<SignInViewModel> {
  private final Provider<AccountRepository> config;

  private final Provider<EngagementListener> preferences;

  private final Provider<NAFFlowService> repository;

  private final Provider<OmniscriptNavigator> helper;

  private final Provider<Context> context;

  public SummaryFactory(Provider<AccountRepository> config,
      Provider<EngagementListener> preferences, Provider<NAFFlowService> repository,
      Provider<OmniscriptNavigator> helper, Provider<Context> context) {
    this.config = config;
    this.preferences = preferences;
    this.repository = repository;
    this.helper = helper;
    this.context = context;
  }

  public static SummaryFactory create(Provider<AccountRepository> config,
      Provider<EngagementListener> preferences, Provider<NAFFlowService> repository,
      Provider<OmniscriptNavigator> helper, Provider<Context> context) {
    return new SummaryFactory(config, preferences, repository, helper, context);
  }

  @Override
  public SignInViewModel get() {
    // Argument order is account repository, engagement listener, flow service, then navigator; the
    // config and preferences fields hold the first two.
    SignInViewModel instance =
        new SignInViewModel(config.get(), preferences.get(), repository.get(), helper.get());
    // Context arrives after construction, so the constructor cannot use it.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
