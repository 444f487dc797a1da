/*
 * Dagger factory that builds a FlowViewModel from an NAFFlowService, an IntentProvider and an
 * OmniscriptNavigator, in that constructor order, then passes the instance and a Context to
 * ContextInjector. The providers are only stored by create() and the constructor; each get()
 * resolves them again and returns a new view model.
 */
package com.mirodor.flagship.ice.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import c.r.h.s.compat.device.IntentProvider;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

public final class IceSessionHandler_Factory implements dagger.internal.Factory<FlowViewModel> {
  private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;

  /**
   * Holds the IntentProvider under a routing-repository name; it fills the second constructor
   * argument.
   */
  private final javax.inject.Provider<IntentProvider> landingScreenRoutingRepositoryProvider;

  /**
   * Holds the OmniscriptNavigator, the third constructor argument.
   */
  private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;

  /**
   * Read only in get(), after construction, for ContextInjector.
   */
  private final javax.inject.Provider<Context> contextProvider;

  public IceSessionHandler_Factory(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<IntentProvider> landingScreenRoutingRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.landingScreenRoutingRepositoryProvider = landingScreenRoutingRepositoryProvider;
    this.flowResponseServiceProvider = flowResponseServiceProvider;
    this.contextProvider = contextProvider;
  }

  public static IceSessionHandler_Factory create(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<IntentProvider> landingScreenRoutingRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IceSessionHandler_Factory(
        flowRepositoryProvider, landingScreenRoutingRepositoryProvider, flowResponseServiceProvider, contextProvider);
  }

  @Override
  public FlowViewModel get() {
    FlowViewModel instance =
        new FlowViewModel(
            flowRepositoryProvider.get(), landingScreenRoutingRepositoryProvider.get(), flowResponseServiceProvider.get());
    // The context reaches the view model only after its constructor has returned, so constructor
    // code cannot rely on this injection.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
