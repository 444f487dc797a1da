/*
 * Builds a CheckoutViewModel on each get from a flow service and a navigator. It then passes the
 * instance, together with a Context, to ContextInjector.
 */
package com.mirodor.flagship.shop.phonezip;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PortFactory implements Factory<CheckoutViewModel> {
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public PortFactory(Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> omniscriptNavigator,
      Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  public static PortFactory create(Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    // Only stores the three providers; none is resolved until get runs.
    return new PortFactory(flowRepository, omniscriptNavigator, context);
  }

  @Override
  public CheckoutViewModel get() {
    // The view model takes two arguments. The Context provider is used only for the injection
    // step, never in the constructor.
    CheckoutViewModel instance = new CheckoutViewModel(flowRepository.get(), omniscriptNavigator.get());
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
