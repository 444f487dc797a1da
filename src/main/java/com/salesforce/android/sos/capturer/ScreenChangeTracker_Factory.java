/*
 * Creates ScreenChangeTracker instances: every get() builds a new tracker through its
 * package-private constructor, which starts with no tracked activity and the changed flag set,
 * then hands it to the members injector to set the bus and activity source.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ScreenChangeTracker_Factory implements Factory<ScreenChangeTracker> {
  private final MembersInjector<ScreenChangeTracker> membersInjector;

  public ScreenChangeTracker_Factory(MembersInjector<ScreenChangeTracker> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ScreenChangeTracker get() {
    ScreenChangeTracker instance = new ScreenChangeTracker();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ScreenChangeTracker> create(MembersInjector<ScreenChangeTracker> membersInjector) {
    return new ScreenChangeTracker_Factory(membersInjector);
  }
}
