/*
 * Supplies EndReasonTracker instances for Dagger: get creates a tracker with the package-private
 * constructor and has the members injector set its bus, context and configuration before returning
 * it.
 */
package com.salesforce.android.sos.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class EndReasonTracker_Factory implements Factory<EndReasonTracker> {
  private final MembersInjector<EndReasonTracker> membersInjector;

  public EndReasonTracker_Factory(MembersInjector<EndReasonTracker> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @SuppressWarnings("unchecked")
  @Override
  public EndReasonTracker get() {
    EndReasonTracker instance = new EndReasonTracker();
    // Injection must happen before return, since setup uses mBus.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<EndReasonTracker> create(MembersInjector<EndReasonTracker> membersInjector) {
    return new EndReasonTracker_Factory(membersInjector);
  }
}
