/*
 * Exposes the SosService held by the ServiceModule to Dagger.
 */
package com.salesforce.android.sos.service;

import dagger.internal.Factory;

public final class ServiceModule_ProvideServiceFactory implements Factory<SosService> {
  private final ServiceModule module;

  public ServiceModule_ProvideServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public SosService get() {
    // The same object also serves as Context and Injector; a null service makes get throw
    // NullPointerException.
    SosService service = module.provideService();
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<SosService> create(ServiceModule module) {
    return new ServiceModule_ProvideServiceFactory(module);
  }
}
