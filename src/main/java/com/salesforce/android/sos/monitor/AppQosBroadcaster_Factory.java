/*
 * Builds AppQosBroadcaster instances: each get call creates a new broadcaster with the no-argument
 * constructor, then passes it to the members injector so its event bus field is set before the
 * instance is returned.
 */
package com.salesforce.android.sos.monitor;

import dagger.MembersInjector;

import dagger.internal.Factory;

public final class AppQosBroadcaster_Factory implements Factory<AppQosBroadcaster> {
  private final MembersInjector<AppQosBroadcaster> membersInjector;

  public AppQosBroadcaster_Factory(MembersInjector<AppQosBroadcaster> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public AppQosBroadcaster get() {
    AppQosBroadcaster broadcaster = new AppQosBroadcaster();
    membersInjector.injectMembers(broadcaster);
    return broadcaster;
  }

  public static Factory<AppQosBroadcaster> create(MembersInjector<AppQosBroadcaster> membersInjector) {
    return new AppQosBroadcaster_Factory(membersInjector);
  }
}
