/*
 * Produces a new SwitchScreenViewModel on every get call, wired with the flow service and
 * navigator taken from their providers at that moment, and then given a context through
 * ContextInjector. The providers are captured at construction and not resolved earlier.
 */
package com.mirodor.flagship.shop.switchscreen;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchScreenFactory implements Factory<SwitchScreenViewModel> {
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public SwitchScreenFactory(Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  public static SwitchScreenFactory create(Provider<NAFFlowService> flowRepository,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<Context> context) {
    return new SwitchScreenFactory(flowRepository, omniscriptNavigator, context);
  }

  @Override
  public SwitchScreenViewModel get() {
    SwitchScreenViewModel instance = new SwitchScreenViewModel(flowRepository.get(), omniscriptNavigator.get());
    // Context injection follows construction, so any setup inside the view model constructor runs
    // before a context is available.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
