/*
 * Builds LogQosBroadcaster instances: each get call creates a new broadcaster with the no-argument
 * constructor, then passes it to the members injector so its event bus field is set before the
 * instance is returned.
 */
package com.salesforce.android.sos.monitor;

import dagger.MembersInjector;

import dagger.internal.Factory;

public final class LogQosBroadcaster_Factory implements Factory<LogQosBroadcaster> {
  private final MembersInjector<LogQosBroadcaster> membersInjector;

  public LogQosBroadcaster_Factory(MembersInjector<LogQosBroadcaster> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LogQosBroadcaster get() {
    LogQosBroadcaster broadcaster = new LogQosBroadcaster();
    membersInjector.injectMembers(broadcaster);
    return broadcaster;
  }

  public static Factory<LogQosBroadcaster> create(MembersInjector<LogQosBroadcaster> membersInjector) {
    return new LogQosBroadcaster_Factory(membersInjector);
  }
}
