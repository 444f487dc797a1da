/*
 * Builds an Extras with its no-argument constructor on each get(), then passes it to the members
 * injector, which sets mHandler before the instance is returned.
 */
package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * creates a {@link Extras} object and injects it.
 */
public final class Extras_Factory implements Factory<Extras> {
  private final MembersInjector<Extras> membersInjector;

  public Extras_Factory(MembersInjector<Extras> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public Extras get() {
    Extras instance = new Extras();
    // Injection must come before the return, because Extras.add posts to mHandler.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<Extras> create(MembersInjector<Extras> membersInjector) {
    return new Extras_Factory(membersInjector);
  }
}
