/*
 * Creates a LandingViewModel for Dagger from a NAFFlowService, an IntentProvider and an
 * OmniscriptNavigator, taken from their providers in that order when get() runs. After
 * construction, the instance and a Context from a fourth provider go to ContextInjector. The
 * constructor and create() only store the providers, and each get() call returns a newly built
 * view model.
 */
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
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<IntentProvider> intentProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public FinancingFactory(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<IntentProvider> intentProvider, Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
      Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.intentProvider = intentProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static mirror of the constructor; the four providers are taken in the same order and none is
   * resolved.
   */
  public static FinancingFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<IntentProvider> intentProvider, Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
      Provider<Context> contextProvider) {
    return new FinancingFactory(flowRepositoryProvider, intentProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public LandingViewModel get() {
    // IntentProvider sits in the middle of the argument list, between flow service and navigator;
    // reordering these lines means changing LandingViewModel's constructor to match.
    LandingViewModel instance = new LandingViewModel(flowRepositoryProvider.get(), intentProvider.get(), omniscriptNavigatorProvider.get());
    // The Context reaches the view model through ContextInjector, only once construction has
    // finished.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
