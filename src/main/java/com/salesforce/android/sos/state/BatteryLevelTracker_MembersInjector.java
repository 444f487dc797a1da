/*
 * Sets a BatteryLevelTracker's context and bus from two providers, calling each provider once per
 * injection. A null target is rejected before any field is written.
 */
package com.salesforce.android.sos.state;

import android.content.Context;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatteryLevelTracker_MembersInjector implements MembersInjector<BatteryLevelTracker> {
  private final Provider<Context> mContextProvider;
  private final Provider<EventBus> mBusProvider;

  public BatteryLevelTracker_MembersInjector(Provider<Context> mContextProvider, Provider<EventBus> mBusProvider) {
    this.mContextProvider = mContextProvider;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(BatteryLevelTracker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The context must be set before a lifecycle event arrives, because onEvent reads the battery
    // broadcast through it.
    instance.mContext = mContextProvider.get();
    instance.mBus = mBusProvider.get();
  }

  /**
   * Gives the same result as the constructor with the same two providers.
   */
  public static MembersInjector<BatteryLevelTracker> create(Provider<Context> mContextProvider, Provider<EventBus> mBusProvider) {
    return new BatteryLevelTracker_MembersInjector(mContextProvider, mBusProvider);
  }
}
