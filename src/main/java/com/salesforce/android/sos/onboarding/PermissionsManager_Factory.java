/*
 * Creates a PermissionsManager with its no-argument constructor, which also evaluates the device
 * API level, then injects its fields through the given MembersInjector before returning it.
 */
package com.salesforce.android.sos.onboarding;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * This factory creates {@link PermissionsManager} instances using the provided {@link
 * MembersInjector#injectMembers} implementation.
 */
public final class PermissionsManager_Factory implements Factory<PermissionsManager> {
  private final MembersInjector<PermissionsManager> membersInjector;

  public PermissionsManager_Factory(MembersInjector<PermissionsManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PermissionsManager get() {
    PermissionsManager instance = new PermissionsManager();
    // mBus, mInitialPermissions and the other dependencies stay null until this runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PermissionsManager> create(
      MembersInjector<PermissionsManager> membersInjector) {
    return new PermissionsManager_Factory(membersInjector);
  }
}
