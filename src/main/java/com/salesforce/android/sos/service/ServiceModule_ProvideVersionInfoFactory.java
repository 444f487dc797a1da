/*
 * Exposes the SosService's version information to Dagger via the ServiceModule.
 */
package com.salesforce.android.sos.service;

import com.salesforce.android.sos.client.VersionInformation;

import dagger.internal.Factory;

public final class ServiceModule_ProvideVersionInfoFactory implements Factory<VersionInformation> {
  private final ServiceModule module;

  public ServiceModule_ProvideVersionInfoFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public VersionInformation get() {
    // The module asks the service for its VersionInformation on each call; a null answer throws
    // NullPointerException rather than reaching a caller.
    VersionInformation information = module.provideVersionInfo();
    if (information == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return information;
  }

  public static Factory<VersionInformation> create(ServiceModule module) {
    return new ServiceModule_ProvideVersionInfoFactory(module);
  }
}
