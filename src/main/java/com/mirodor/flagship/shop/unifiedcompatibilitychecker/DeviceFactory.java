package com.mirodor.flagship.shop.unifiedcompatibilitychecker;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import c.r.h.s.compat.device.DeviceInfoService;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces DeviceFlowViewModel; each get() builds a new instance from freshly resolved providers.
 */
public final class DeviceFactory implements Factory<DeviceFlowViewModel> {
  private final Provider<NAFFlowService> repository;

  private final Provider<DeviceInfoService> ticketService;

  private final Provider<OmniscriptNavigator> helper;

  private final Provider<Context> context;

  public DeviceFactory(Provider<NAFFlowService> repository,
      Provider<DeviceInfoService> ticketService, Provider<OmniscriptNavigator> helper,
      Provider<Context> context) {
    this.repository = repository;
    this.ticketService = ticketService;
    this.helper = helper;
    this.context = context;
  }

  public static DeviceFactory create(Provider<NAFFlowService> repository,
      Provider<DeviceInfoService> ticketService, Provider<OmniscriptNavigator> helper,
      Provider<Context> context) {
    return new DeviceFactory(repository, ticketService, helper, context);
  }

  @Override
  public DeviceFlowViewModel get() {
    // The ticketService field supplies the DeviceInfoService, passed second, between the flow
    // service and the navigator.
    DeviceFlowViewModel instance =
        new DeviceFlowViewModel(repository.get(), ticketService.get(), helper.get());
    // The context is set after construction, so the view model's constructor must not use it.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
