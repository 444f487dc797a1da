/*
 * Builds an AVSessionManager through its package-private no-argument constructor and immediately
 * hands it to the members injector, so each instance returned by get has its bus, context,
 * connection listener and provider fields set.
 */
package com.salesforce.android.sos.av;

import dagger.MembersInjector;

import dagger.internal.Factory;

public final class AVSessionManager_Factory implements Factory<AVSessionManager> {
  private final MembersInjector<AVSessionManager> membersInjector;

  public AVSessionManager_Factory(MembersInjector<AVSessionManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public AVSessionManager get() {
    AVSessionManager manager = new AVSessionManager();
    membersInjector.injectMembers(manager);
    return manager;
  }

  public static Factory<AVSessionManager> create(
      MembersInjector<AVSessionManager> membersInjector) {
    return new AVSessionManager_Factory(membersInjector);
  }
}
