package com.mirodor.flagship.shop.landing;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LandingStateFactory implements Factory<ShopLandingViewModel> {
  private final Provider<NAFFlowService> repositoryProvider;

  private final Provider<OmniscriptNavigator> productProvider;

  private final Provider<Context> contextProvider;

  public LandingStateFactory(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> productProvider1, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    // The parameter named productProvider1 is stored as productProvider, and get() reads only that
    // field.
    this.productProvider = productProvider1;
    this.contextProvider = contextProvider;
  }

  public static LandingStateFactory create(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> productProvider1, Provider<Context> contextProvider) {
    return new LandingStateFactory(repositoryProvider, productProvider1, contextProvider);
  }

  @Override
  public ShopLandingViewModel get() {
    ShopLandingViewModel instance = new ShopLandingViewModel(repositoryProvider.get(), productProvider.get());
    // The context is injected after construction, so the constructor must not rely on it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
