/*
 * Supplies MotionDeviceGridwallViewModel instances to Dagger. Providers for the flow service,
 * navigator and Context are kept unresolved until get. That method constructs a new view model
 * from the first two, then passes it with the Context to ContextInjector.
 */
package com.mirodor.flagship.shop.motiondevicegridwall;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridWallFactory implements Factory<MotionDeviceGridwallViewModel> {
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public GridWallFactory(Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> omniscriptNavigator,
      Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  public static GridWallFactory create(Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    // Does the same as calling the constructor. No provider is queried here, so anything thrown
    // inside a provider surfaces only when get runs.
    return new GridWallFactory(flowRepository, omniscriptNavigator, context);
  }

  @Override
  public MotionDeviceGridwallViewModel get() {
    MotionDeviceGridwallViewModel instance = new MotionDeviceGridwallViewModel(flowRepository.get(), omniscriptNavigator.get());
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
