/*
 * Builds an OrientationReceiver with its no-argument constructor and then injects its fields,
 * returning a new instance on each get call; create only wraps the constructor.
 */
package com.salesforce.android.sos.screen;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class OrientationReceiver_Factory implements Factory<OrientationReceiver> {
  private final MembersInjector<OrientationReceiver> membersInjector;

  public OrientationReceiver_Factory(MembersInjector<OrientationReceiver> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public OrientationReceiver get() {
    OrientationReceiver instance = new OrientationReceiver();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OrientationReceiver> create(
      MembersInjector<OrientationReceiver> membersInjector) {
    return new OrientationReceiver_Factory(membersInjector);
  }
}
