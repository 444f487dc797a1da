/*
 * Supplies CtaViewModel instances to Dagger. get() resolves a NAFFlowService and an
 * OmniscriptNavigator, constructs the view model with them, and then gives the result and a
 * Context to ContextInjector. No instance is cached, so every call yields a new CtaViewModel.
 */
package com.mirodor.flagship.shop.atomic;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ReviewsFactory implements Factory<CtaViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public ReviewsFactory(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Wraps the constructor; the three providers are stored, and nothing is resolved at this stage.
   */
  public static ReviewsFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    return new ReviewsFactory(flowRepositoryProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public CtaViewModel get() {
    // Constructor order is flow service, then navigator; the Context provider is kept for the
    // following line only.
    CtaViewModel instance = new CtaViewModel(flowRepositoryProvider.get(), omniscriptNavigatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
