/*
 * Supplies the ConnectionStrength binding. It takes a ConnectionMonitor from its provider and
 * passes it to the module's provideConnectionStrength method, so consumers of ConnectionStrength
 * get whatever that method returns for the monitor.
 */
package com.salesforce.android.sos.monitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitorModule_ProvideConnectionStrengthFactory implements Factory<ConnectionStrength> {
  private final MonitorModule module;

  private final Provider<ConnectionMonitor> monitorProvider;

  public MonitorModule_ProvideConnectionStrengthFactory(
      MonitorModule module, Provider<ConnectionMonitor> monitorProvider) {  
    this.module = module;
    this.monitorProvider = monitorProvider;
  }

  @Override
  public ConnectionStrength get() {
    ConnectionStrength strength = module.provideConnectionStrength(monitorProvider.get());
    // The binding is not marked nullable, so a null result fails each get with a
    // NullPointerException.
    if (strength == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return strength;
  }

  public static Factory<ConnectionStrength> create(
      MonitorModule module, Provider<ConnectionMonitor> monitorProvider) {
    return new MonitorModule_ProvideConnectionStrengthFactory(module, monitorProvider);
  }
}
