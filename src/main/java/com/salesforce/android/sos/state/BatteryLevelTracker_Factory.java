/*
 * Dagger factory that creates a BatteryLevelTracker with its package-private constructor and at
 * once injects its fields. Each get returns a new tracker whose fields are set but which is not
 * yet registered on the bus.
 */
package com.salesforce.android.sos.state;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class BatteryLevelTracker_Factory implements Factory<BatteryLevelTracker> {
  private final MembersInjector<BatteryLevelTracker> membersInjector;

  public BatteryLevelTracker_Factory(MembersInjector<BatteryLevelTracker> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public BatteryLevelTracker get() {
    BatteryLevelTracker instance = new BatteryLevelTracker();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BatteryLevelTracker> create(MembersInjector<BatteryLevelTracker> membersInjector) {
    return new BatteryLevelTracker_Factory(membersInjector);
  }
}
