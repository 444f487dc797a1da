/*
 * Builds a FieldMaskingManager through its package-private constructor, then fills its fields with
 * the members injector before returning it. Each call to get therefore yields a new, fully
 * injected instance.
 */
package com.salesforce.android.sos.mask;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FieldMaskingManager_Factory implements Factory<FieldMaskingManager> {
  private final MembersInjector<FieldMaskingManager> membersInjector;

  public FieldMaskingManager_Factory(MembersInjector<FieldMaskingManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public FieldMaskingManager get() {
    FieldMaskingManager manager = new FieldMaskingManager();
    membersInjector.injectMembers(manager);
    return manager;
  }

  public static Factory<FieldMaskingManager> create(MembersInjector<FieldMaskingManager> membersInjector) {
    return new FieldMaskingManager_Factory(membersInjector);
  }
}
