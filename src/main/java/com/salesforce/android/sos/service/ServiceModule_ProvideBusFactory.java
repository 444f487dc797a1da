/*
 * Exposes the module's EventBus to Dagger, throwing NullPointerException if the module returns
 * null.
 */
package com.salesforce.android.sos.service;

import de.greenrobot.event.EventBus;

import dagger.internal.Factory;

public final class ServiceModule_ProvideBusFactory implements Factory<EventBus> {
  private final ServiceModule module;

  public ServiceModule_ProvideBusFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // Each call builds a new bus; components only see each other's events if they receive the same
    // instance.
    EventBus bus = module.provideBus();
    if (bus == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return bus;
  }

  public static Factory<EventBus> create(ServiceModule module) {
    return new ServiceModule_ProvideBusFactory(module);
  }
}
