package com.mirodor.flagship.shop.flow3;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces this package's FlowViewModel; every get() returns a new instance.
 */
public final class StatusFactory implements Factory<FlowViewModel> {
  private final Provider<NAFFlowService> repository;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public StatusFactory(Provider<NAFFlowService> repository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    this.repository = repository;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  public static StatusFactory create(Provider<NAFFlowService> repository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    return new StatusFactory(repository, omniscriptNavigator, context);
  }

  @Override
  public FlowViewModel get() {
    FlowViewModel instance =
        new FlowViewModel(repository.get(), omniscriptNavigator.get());
    // The context is injected after construction, so the view model's constructor must not depend
    // on it.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
