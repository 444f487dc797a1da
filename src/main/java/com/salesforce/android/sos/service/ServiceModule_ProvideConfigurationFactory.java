/*
 * Passes the SosConfiguration given to the ServiceModule constructor through to Dagger.
 */
package com.salesforce.android.sos.service;

import com.salesforce.android.sos.api.SosConfiguration;

import dagger.internal.Factory;

public final class ServiceModule_ProvideConfigurationFactory
    implements Factory<SosConfiguration> {
  private final ServiceModule module;

  public ServiceModule_ProvideConfigurationFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public SosConfiguration get() {
    // The module returns its stored object, so every get yields the same configuration; a null one
    // passed to the module throws here on first use.
    SosConfiguration configuration = module.provideConfiguration();
    if (configuration == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return configuration;
  }

  public static Factory<SosConfiguration> create(ServiceModule module) {
    return new ServiceModule_ProvideConfigurationFactory(module);
  }
}
