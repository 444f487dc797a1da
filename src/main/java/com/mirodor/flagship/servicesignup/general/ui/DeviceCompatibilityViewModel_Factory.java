/*
 * Dagger factory for DeviceCompatibilityViewModel. The constructor and create only keep the
 * DeviceInfoService and Context providers. Each get call then builds a new view model from the
 * DeviceInfoService value and afterwards passes it, with the Context, to
 * ContextInjector.injectContext. Because that step follows construction, the view model's
 * constructor never receives the Context from here.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceCompatibilityViewModel_Factory implements Factory<DeviceCompatibilityViewModel> {
  private final Provider<DeviceInfoService> deviceInfoServiceProvider;

  private final Provider<Context> contextProvider;

  public DeviceCompatibilityViewModel_Factory(Provider<DeviceInfoService> deviceInfoServiceProvider,
      Provider<Context> contextProvider) {
    this.deviceInfoServiceProvider = deviceInfoServiceProvider;
    this.contextProvider = contextProvider;
  }

  public static DeviceCompatibilityViewModel_Factory create(Provider<DeviceInfoService> deviceInfoServiceProvider,
      Provider<Context> contextProvider) {
    return new DeviceCompatibilityViewModel_Factory(deviceInfoServiceProvider, contextProvider);
  }

  @Override
  public DeviceCompatibilityViewModel get() {
    // A new view model is made on every call; nothing is cached in the factory.
    DeviceCompatibilityViewModel instance = new DeviceCompatibilityViewModel(deviceInfoServiceProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
