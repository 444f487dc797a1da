/*
 * Supplies ShopLandingViewModel objects to Dagger. get() pulls a NAFFlowService and an
 * OmniscriptNavigator from their providers, builds the view model with them, and then passes it
 * and a Context to ContextInjector. The factory keeps no instance of its own, so each call returns
 * a new view model.
 */
package com.mirodor.flagship.shop.landing;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LandingStateFactory implements Factory<ShopLandingViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public LandingStateFactory(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Wraps the constructor one to one; the providers are stored and none is invoked yet.
   */
  public static LandingStateFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    return new LandingStateFactory(flowRepositoryProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public ShopLandingViewModel get() {
    // The flow service is first and the navigator second, per ShopLandingViewModel's constructor;
    // the Context provider is used only for the injection step that follows.
    ShopLandingViewModel instance = new ShopLandingViewModel(flowRepositoryProvider.get(), omniscriptNavigatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
