/*
 * Builds a NetworkTestRunnable on each get() and injects its AVProvider before returning it, which
 * meets the requirement that setup() has a provider available.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * creates a {@link NetworkTestRunnable} object and injects it.
 */
public final class NetworkTestRunnable_Factory implements Factory<NetworkTestRunnable> {
  private final MembersInjector<NetworkTestRunnable> membersInjector;

  public NetworkTestRunnable_Factory(MembersInjector<NetworkTestRunnable> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public NetworkTestRunnable get() {
    NetworkTestRunnable instance = new NetworkTestRunnable();
    // Skipping this step would leave mAVProvider null when setup() calls it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NetworkTestRunnable> create(MembersInjector<NetworkTestRunnable> membersInjector) {
    return new NetworkTestRunnable_Factory(membersInjector);
  }
}
