/*
 * Creates an AvailabilityPoller with its package-private constructor and runs the members injector
 * on it before returning, so its Gson, HTTP client, Handler and job queue fields are set. Each get
 * call yields a new poller, and sharing one is left to callers such as getInstance.
 */
package com.salesforce.android.sos.availability;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AvailabilityPoller_Factory implements Factory<AvailabilityPoller> {
  private final MembersInjector<AvailabilityPoller> availabilityPollerMembersInjector;

  public AvailabilityPoller_Factory(MembersInjector<AvailabilityPoller> availabilityPollerMembersInjector) {
    this.availabilityPollerMembersInjector = availabilityPollerMembersInjector;
  }

  @Override
  public AvailabilityPoller get() {
    AvailabilityPoller instance = new AvailabilityPoller();
    availabilityPollerMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AvailabilityPoller> create(MembersInjector<AvailabilityPoller> availabilityPollerMembersInjector) {
    return new AvailabilityPoller_Factory(availabilityPollerMembersInjector);
  }
}
