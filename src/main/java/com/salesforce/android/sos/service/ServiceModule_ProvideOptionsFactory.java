/*
 * Passes the SosOptions given to the ServiceModule constructor through to Dagger.
 */
package com.salesforce.android.sos.service;

import com.salesforce.android.sos.api.SosOptions;

import dagger.internal.Factory;

public final class ServiceModule_ProvideOptionsFactory implements Factory<SosOptions> {
  private final ServiceModule module;

  public ServiceModule_ProvideOptionsFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public SosOptions get() {
    // Every call returns the module's stored options; if the module was built with null options,
    // get throws NullPointerException.
    SosOptions options = module.provideOptions();
    if (options == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return options;
  }

  public static Factory<SosOptions> create(ServiceModule module) {
    return new ServiceModule_ProvideOptionsFactory(module);
  }
}
