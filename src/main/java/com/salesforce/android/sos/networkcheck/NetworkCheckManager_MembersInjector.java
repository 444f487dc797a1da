/*
 * Fills a NetworkCheckManager's package-private fields from Dagger providers: the bus is resolved
 * once at injection time, while the test provider itself is stored so the manager can obtain a
 * check each time startTest runs.
 */
package com.salesforce.android.sos.networkcheck;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkCheckManager_MembersInjector implements MembersInjector<NetworkCheckManager> {
  private final Provider<EventBus> mBusProvider;
  private final Provider<NetworkCheck> mTestProvider;

  public NetworkCheckManager_MembersInjector(Provider<EventBus> mBusProvider, Provider<NetworkCheck> mTestProvider) {
    this.mBusProvider = mBusProvider;
    this.mTestProvider = mTestProvider;
  }

  @Override
  public void injectMembers(NetworkCheckManager instance) {
    // A null target is rejected up front instead of failing partway through the field assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mTestProvider = mTestProvider;
  }

  public static MembersInjector<NetworkCheckManager> create(Provider<EventBus> mBusProvider, Provider<NetworkCheck> mTestProvider) {
    return new NetworkCheckManager_MembersInjector(mBusProvider, mTestProvider);
  }
}
