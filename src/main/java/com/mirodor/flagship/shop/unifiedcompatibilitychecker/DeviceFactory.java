/*
 * Dagger factory for DeviceFlowViewModel, which, unlike the other flow view models here, also
 * takes a DeviceInfoService. Each get call resolves the flow service, device info service and
 * navigator, passes them to the constructor, injects a context into the result and returns a new
 * instance; the four providers stay unchanged from construction.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import c.r.h.s.compat.device.DeviceInfoService;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceFactory implements Factory<DeviceFlowViewModel> {
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<DeviceInfoService> deviceInfoService;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<Context> context;

  public DeviceFactory(Provider<NAFFlowService> flowRepository,
      Provider<DeviceInfoService> deviceInfoService, Provider<OmniscriptNavigator> omniscriptNavigator,
      Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.deviceInfoService = deviceInfoService;
    this.omniscriptNavigator = omniscriptNavigator;
    this.context = context;
  }

  /**
   * Equivalent to calling the constructor; the argument order here must match it.
   */
  public static DeviceFactory create(Provider<NAFFlowService> flowRepository,
      Provider<DeviceInfoService> deviceInfoService, Provider<OmniscriptNavigator> omniscriptNavigator,
      Provider<Context> context) {
    return new DeviceFactory(flowRepository, deviceInfoService, omniscriptNavigator, context);
  }

  @Override
  public DeviceFlowViewModel get() {
    // The DeviceInfoService is passed second, between the flow service and the navigator.
    DeviceFlowViewModel instance =
        new DeviceFlowViewModel(flowRepository.get(), deviceInfoService.get(), omniscriptNavigator.get());
    // Done after construction, so the constructor must not need the context.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
