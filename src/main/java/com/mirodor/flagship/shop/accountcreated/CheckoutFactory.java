/*
 * Creates a FlowViewModel for Dagger on each get() call. A NAFFlowService and an
 * OmniscriptNavigator from their providers go into the constructor. The new object and a Context
 * are then handed to ContextInjector, and the same instance is returned.
 */
package com.mirodor.flagship.shop.accountcreated;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class CheckoutFactory implements Factory<FlowViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public CheckoutFactory(Provider<NAFFlowService> flowRepositoryProvider, Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
      Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same as calling the constructor; the providers are kept, and none of them is called yet.
   */
  public static CheckoutFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    return new CheckoutFactory(flowRepositoryProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public FlowViewModel get() {
    // Argument order follows FlowViewModel's constructor: flow service first, navigator second.
    // The Context provider stays out of it and is used only in the next step.
    FlowViewModel instance = new FlowViewModel(flowRepositoryProvider.get(), omniscriptNavigatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
