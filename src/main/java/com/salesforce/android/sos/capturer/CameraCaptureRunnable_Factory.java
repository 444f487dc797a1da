/*
 * Dagger factory for CameraCaptureRunnable: each get constructs a new runnable and has the members
 * injector fill its fields before returning it, so setup and run can rely on those fields.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CameraCaptureRunnable_Factory implements Factory<CameraCaptureRunnable> {
  private final MembersInjector<CameraCaptureRunnable> membersInjector;

  public CameraCaptureRunnable_Factory(MembersInjector<CameraCaptureRunnable> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CameraCaptureRunnable get() {
    CameraCaptureRunnable runnable = new CameraCaptureRunnable();
    membersInjector.injectMembers(runnable);
    return runnable;
  }

  public static Factory<CameraCaptureRunnable> create(MembersInjector<CameraCaptureRunnable> membersInjector) {
    return new CameraCaptureRunnable_Factory(membersInjector);
  }
}
