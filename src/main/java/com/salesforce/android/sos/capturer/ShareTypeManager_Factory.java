/*
 * Produces a new ShareTypeManager on each get() call by constructing it and injecting its bus,
 * configuration and camera validator; the result still needs setup before it has a current share
 * type.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ShareTypeManager_Factory implements Factory<ShareTypeManager> {
  private final MembersInjector<ShareTypeManager> membersInjector;

  public ShareTypeManager_Factory(MembersInjector<ShareTypeManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ShareTypeManager get() {
    ShareTypeManager instance = new ShareTypeManager();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShareTypeManager> create(MembersInjector<ShareTypeManager> membersInjector) {
    return new ShareTypeManager_Factory(membersInjector);
  }
}
