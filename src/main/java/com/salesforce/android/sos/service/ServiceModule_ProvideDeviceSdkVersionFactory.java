/*
 * Provides the device's Android API level to Dagger as an Integer.
 */
package com.salesforce.android.sos.service;

import dagger.internal.Factory;

public final class ServiceModule_ProvideDeviceSdkVersionFactory implements Factory<Integer> {
  private final ServiceModule module;

  public ServiceModule_ProvideDeviceSdkVersionFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // The int from Build.VERSION.SDK_INT is boxed here, so callers receive the running platform's
    // API level.
    Integer version = module.provideDeviceSdkVersion();
    if (version == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return version;
  }

  public static Factory<Integer> create(ServiceModule module) {
    return new ServiceModule_ProvideDeviceSdkVersionFactory(module);
  }
}
