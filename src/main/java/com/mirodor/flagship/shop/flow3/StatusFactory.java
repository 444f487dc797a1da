/*
 * Supplies the flow3 package's own FlowViewModel to Dagger, built the same way as in flow2: each
 * get call constructs a new view model from the current flow service and navigator, then injects a
 * context before returning it.
 */
package com.mirodor.flagship.shop.flow3;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusFactory implements Factory<FlowViewModel> {
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public StatusFactory(Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  /**
   * Static entry point equivalent to the constructor; the providers are stored and not queried
   * until get is called.
   */
  public static StatusFactory create(Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    return new StatusFactory(flowRepository, omniscriptNavigator, context);
  }

  @Override
  public FlowViewModel get() {
    FlowViewModel instance =
        new FlowViewModel(flowRepository.get(), omniscriptNavigator.get());
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
