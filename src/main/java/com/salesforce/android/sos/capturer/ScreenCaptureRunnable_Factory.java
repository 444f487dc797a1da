/*
 * Builds ScreenCaptureRunnable instances: each get() makes a fresh object through the
 * package-private no-argument constructor, then fills its dependency fields through the held
 * members injector.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ScreenCaptureRunnable_Factory implements Factory<ScreenCaptureRunnable> {
  private final MembersInjector<ScreenCaptureRunnable> membersInjector;

  public ScreenCaptureRunnable_Factory(MembersInjector<ScreenCaptureRunnable> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ScreenCaptureRunnable get() {
    // The returned object has its dependencies but setup has not run yet, so it has no frame
    // handler and its run returns at once.
    ScreenCaptureRunnable instance = new ScreenCaptureRunnable();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ScreenCaptureRunnable> create(MembersInjector<ScreenCaptureRunnable> membersInjector) {
    return new ScreenCaptureRunnable_Factory(membersInjector);
  }
}
