/*
 * Makes DeviceFlowViewModel instances for Dagger. A NAFFlowService and an OmniscriptNavigator come
 * from providers inside get() and go into the constructor. The finished object is then passed with
 * a Context to ContextInjector. Since nothing is stored between calls, each get() produces a
 * separate view model.
 */
package com.mirodor.flagship.shop.devicepdp;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DevicePdpFactory implements Factory<DeviceFlowViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  public DevicePdpFactory(Provider<NAFFlowService> flowRepositoryProvider, Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
      Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Identical in effect to the constructor; the providers are kept, and their get() is not called.
   */
  public static DevicePdpFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<Context> contextProvider) {
    return new DevicePdpFactory(flowRepositoryProvider, omniscriptNavigatorProvider, contextProvider);
  }

  @Override
  public DeviceFlowViewModel get() {
    // The flow service comes before the navigator, as DeviceFlowViewModel's constructor expects;
    // the Context is left for the injection step that follows.
    DeviceFlowViewModel instance = new DeviceFlowViewModel(flowRepositoryProvider.get(), omniscriptNavigatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
