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

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public LandingStateFactory(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  public static LandingStateFactory create(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    return new LandingStateFactory(repositoryProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public ShopLandingViewModel get() {
    ShopLandingViewModel instance = new ShopLandingViewModel(repositoryProvider.get(), omniscriptNavigatorProvider.get());
    // The context is injected after construction, so the constructor must not rely on it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
