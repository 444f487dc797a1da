package com.mirodor.flagship.shop.confirmation;

import android.content.Context;

import app.cart.OmniscriptNavigator;
import c.r.h.s.compat.device.IntentProvider;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class FinancingFactory implements Factory<LandingViewModel> {
  private final Provider<NAFFlowService> repositoryProvider;

  private final Provider<IntentProvider> financeProvider;

  private final Provider<OmniscriptNavigator> productProvider;

  private final Provider<Context> contextProvider;

  public FinancingFactory(Provider<NAFFlowService> repositoryProvider,
      Provider<IntentProvider> financeProvider, Provider<OmniscriptNavigator> productProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.financeProvider = financeProvider;
    this.productProvider = productProvider;
    this.contextProvider = contextProvider;
  }

  public static FinancingFactory create(Provider<NAFFlowService> repositoryProvider,
      Provider<IntentProvider> financeProvider, Provider<OmniscriptNavigator> productProvider,
      Provider<Context> contextProvider) {
    return new FinancingFactory(repositoryProvider, financeProvider, productProvider, contextProvider);
  }

  @Override
  public LandingViewModel get() {
    // The IntentProvider sits between the flow service and the navigator, so the view model
    // constructor must take them in that order.
    LandingViewModel instance = new LandingViewModel(repositoryProvider.get(), financeProvider.get(), productProvider.get());
    // The context is injected after the constructor runs, so the constructor must not rely on it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
