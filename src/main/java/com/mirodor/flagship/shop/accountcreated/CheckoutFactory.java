package com.mirodor.flagship.shop.accountcreated;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class CheckoutFactory implements Factory<FlowViewModel> {
  private final Provider<NAFFlowService> repositoryProvider;

  private final Provider<OmniscriptNavigator> productProvider;

  private final Provider<Context> contextProvider;

  public CheckoutFactory(Provider<NAFFlowService> repositoryProvider, Provider<OmniscriptNavigator> productProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.productProvider = productProvider;
    this.contextProvider = contextProvider;
  }

  public static CheckoutFactory create(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> productProvider, Provider<Context> contextProvider) {
    return new CheckoutFactory(repositoryProvider, productProvider, contextProvider);
  }

  @Override
  public FlowViewModel get() {
    // The argument order must match the FlowViewModel constructor: flow service first, then
    // navigator.
    FlowViewModel instance = new FlowViewModel(repositoryProvider.get(), productProvider.get());
    // The context is injected after construction, so the constructor must not depend on it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
