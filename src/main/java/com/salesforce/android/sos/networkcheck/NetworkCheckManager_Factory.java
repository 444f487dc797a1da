/*
 * Supplies NetworkCheckManager instances to Dagger; every get() builds a new manager and fills its
 * fields through the members injector before returning it.
 */
package com.salesforce.android.sos.networkcheck;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NetworkCheckManager_Factory implements Factory<NetworkCheckManager> {
  private final MembersInjector<NetworkCheckManager> networkCheckManagerMembersInjector;

  public NetworkCheckManager_Factory(
      MembersInjector<NetworkCheckManager> networkCheckManagerMembersInjector) {
    this.networkCheckManagerMembersInjector = networkCheckManagerMembersInjector;
  }

  @Override
  public NetworkCheckManager get() {
    NetworkCheckManager instance = new NetworkCheckManager();
    // Injection has to come before the instance is used, because setup() calls mBus.register,
    // which would throw on the still-null field.
    networkCheckManagerMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NetworkCheckManager> create(
      MembersInjector<NetworkCheckManager> networkCheckManagerMembersInjector) {
    return new NetworkCheckManager_Factory(networkCheckManagerMembersInjector);
  }
}
