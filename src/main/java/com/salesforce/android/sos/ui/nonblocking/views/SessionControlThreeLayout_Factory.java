/*
 * Builds SessionControlThreeLayout instances for the object graph. Each get() call constructs a
 * fresh layout with its no-argument constructor, then passes it to the members injector, so the
 * layout is returned with its fields filled.
 */
package com.salesforce.android.sos.ui.nonblocking.views;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SessionControlThreeLayout_Factory implements Factory<SessionControlThreeLayout> {
  private final MembersInjector<SessionControlThreeLayout> membersInjector;

  public SessionControlThreeLayout_Factory(MembersInjector<SessionControlThreeLayout> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SessionControlThreeLayout get() {
    SessionControlThreeLayout instance = new SessionControlThreeLayout();
    // Injection runs before the instance is returned, so callers never receive a layout whose
    // button providers are still null.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SessionControlThreeLayout> create(MembersInjector<SessionControlThreeLayout> membersInjector) {
    return new SessionControlThreeLayout_Factory(membersInjector);
  }
}
