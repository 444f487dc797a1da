/*
 * Creates ConnectionMonitor instances. The configuration from its provider goes to the
 * constructor, which reads the thresholds, and the members injector then sets the bus, handler,
 * aggregator and the other collaborators.
 */
package com.salesforce.android.sos.monitor;

import com.salesforce.android.sos.api.SosConfiguration;

import dagger.MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionMonitor_Factory implements Factory<ConnectionMonitor> {
  private final MembersInjector<ConnectionMonitor> membersInjector;

  private final Provider<SosConfiguration> configurationProvider;

  public ConnectionMonitor_Factory(
      MembersInjector<ConnectionMonitor> membersInjector,
      Provider<SosConfiguration> configurationProvider) {
    this.membersInjector = membersInjector;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public ConnectionMonitor get() {
    // The constructor runs before injection, so the thresholds are set first. The monitor must not
    // be set up until injectMembers has returned.
    ConnectionMonitor monitor = new ConnectionMonitor(configurationProvider.get());
    membersInjector.injectMembers(monitor);
    return monitor;
  }

  public static Factory<ConnectionMonitor> create(
      MembersInjector<ConnectionMonitor> membersInjector,
      Provider<SosConfiguration> configurationProvider) {
    return new ConnectionMonitor_Factory(membersInjector, configurationProvider);
  }
}
