/*
 * Builds a ShopFlowViewModel on demand for Dagger. The three providers are stored at construction,
 * and each get call pulls a flow service and a navigator into a fresh view model, then hands that
 * view model and a Context to ContextInjector.
 */
package com.mirodor.flagship.shop.flow;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopViewFactory implements Factory<ShopFlowViewModel> {
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public ShopViewFactory(Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> omniscriptNavigator,
      Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  public static ShopViewFactory create(Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    return new ShopViewFactory(flowRepository, omniscriptNavigator, context);
  }

  @Override
  public ShopFlowViewModel get() {
    // The constructor must run first so ContextInjector has an instance to receive the context.
    // The providers are queried on every call, so whether dependencies are shared is decided by
    // their bindings.
    ShopFlowViewModel instance = new ShopFlowViewModel(flowRepository.get(), omniscriptNavigator.get());
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
