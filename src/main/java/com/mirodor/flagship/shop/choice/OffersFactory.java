/*
 * Produces InsuranceFlowViewModel objects for Dagger. Two providers, NAFFlowService and
 * OmniscriptNavigator, feed the constructor inside get(). A third supplies the Context that
 * ContextInjector receives with the new instance. Nothing is cached, so each get() returns a
 * different view model.
 */
package com.mirodor.flagship.shop.choice;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class OffersFactory implements Factory<InsuranceFlowViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public OffersFactory(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Equivalent to new OffersFactory(...); the providers are held and not yet called.
   */
  public static OffersFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    return new OffersFactory(flowRepositoryProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public InsuranceFlowViewModel get() {
    // The flow service goes first and the navigator second, matching InsuranceFlowViewModel's
    // constructor; the Context is added only after the object exists.
    InsuranceFlowViewModel instance = new InsuranceFlowViewModel(flowRepositoryProvider.get(), omniscriptNavigatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
