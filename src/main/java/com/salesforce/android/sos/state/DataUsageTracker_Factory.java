/*
 * Creates DataUsageTracker instances for Dagger. Each get builds a new tracker and passes it to
 * the members injector, so its bus is set before it is returned, though no baseline exists until
 * setup runs.
 */
package com.salesforce.android.sos.state;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DataUsageTracker_Factory implements Factory<DataUsageTracker> {
  private final MembersInjector<DataUsageTracker> membersInjector;

  public DataUsageTracker_Factory(MembersInjector<DataUsageTracker> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DataUsageTracker get() {
    DataUsageTracker instance = new DataUsageTracker();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DataUsageTracker> create(MembersInjector<DataUsageTracker> membersInjector) {
    return new DataUsageTracker_Factory(membersInjector);
  }
}
