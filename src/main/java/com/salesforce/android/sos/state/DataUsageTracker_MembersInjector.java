/*
 * Sets the single bus field of a DataUsageTracker from its provider, with one get per injection. A
 * null target throws a NullPointerException before anything is written.
 */
package com.salesforce.android.sos.state;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataUsageTracker_MembersInjector implements MembersInjector<DataUsageTracker> {
  private final Provider<EventBus> mBusProvider;

  public DataUsageTracker_MembersInjector(Provider<EventBus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(DataUsageTracker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  /**
   * Gives the same result as the constructor with the same provider.
   */
  public static MembersInjector<DataUsageTracker> create(Provider<EventBus> mBusProvider) {
    return new DataUsageTracker_MembersInjector(mBusProvider);
  }
}
