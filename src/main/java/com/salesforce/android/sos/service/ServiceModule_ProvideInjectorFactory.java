/*
 * Exposes the SosService, in its Injector role, to Dagger through the ServiceModule.
 */
package com.salesforce.android.sos.service;

import dagger.internal.Factory;

public final class ServiceModule_ProvideInjectorFactory implements Factory<Injector> {
  private final ServiceModule module;

  public ServiceModule_ProvideInjectorFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Injector get() {
    // Returns the same service object on every call; a null service given to the module throws
    // here.
    Injector injector = module.provideInjector();
    if (injector == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return injector;
  }

  public static Factory<Injector> create(ServiceModule module) {
    return new ServiceModule_ProvideInjectorFactory(module);
  }
}
