/*
 * Dagger factory that builds a KitKatCamera with its no-argument constructor and then lets the
 * members injector set its fields. Each get call builds a separate instance.
 */
package com.salesforce.android.sos.camera;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class KitKatCamera_Factory implements Factory<KitKatCamera> {
  private final MembersInjector<KitKatCamera> membersInjector;

  public KitKatCamera_Factory(MembersInjector<KitKatCamera> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public KitKatCamera get() {
    KitKatCamera camera = new KitKatCamera();
    membersInjector.injectMembers(camera);
    return camera;
  }

  public static Factory<KitKatCamera> create(MembersInjector<KitKatCamera> membersInjector) {
    return new KitKatCamera_Factory(membersInjector);
  }
}
