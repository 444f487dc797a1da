/*
 * Dagger factory that builds a CaptureCoordinator with its no-argument constructor and then fills
 * its fields through the members injector.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CaptureCoordinator_Factory implements Factory<CaptureCoordinator> {
  private final MembersInjector<CaptureCoordinator> membersInjector;

  public CaptureCoordinator_Factory(MembersInjector<CaptureCoordinator> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CaptureCoordinator get() {
    CaptureCoordinator coordinator = new CaptureCoordinator();
    // Injection must follow construction because the coordinator receives its dependencies as
    // fields, not constructor arguments.
    membersInjector.injectMembers(coordinator);
    return coordinator;
  }

  public static Factory<CaptureCoordinator> create(MembersInjector<CaptureCoordinator> membersInjector) {
    return new CaptureCoordinator_Factory(membersInjector);
  }
}
