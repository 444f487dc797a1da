/*
 * Supplies UncaughtExceptionHandler objects by calling its package-private constructor and then
 * running the members injector, so each get() returns a new instance with mBus already set.
 */
package com.salesforce.android.sos.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UncaughtExceptionHandler_Factory implements Factory<UncaughtExceptionHandler> {
  private final MembersInjector<UncaughtExceptionHandler> membersInjector;

  public UncaughtExceptionHandler_Factory(
      MembersInjector<UncaughtExceptionHandler> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UncaughtExceptionHandler get() {
    UncaughtExceptionHandler instance = new UncaughtExceptionHandler();
    // Injection happens before the return, so no caller of get() receives an instance whose mBus
    // is still unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UncaughtExceptionHandler> create(
      MembersInjector<UncaughtExceptionHandler> membersInjector) {
    return new UncaughtExceptionHandler_Factory(membersInjector);
  }
}
