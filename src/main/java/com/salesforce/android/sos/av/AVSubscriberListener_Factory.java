/*
 * Creates AVSubscriberListener instances for the dependency graph. Each call to get builds a new
 * listener with the package-private no-argument constructor, then runs the members injector so the
 * bus field is set before the listener is returned.
 */
package com.salesforce.android.sos.av;

import dagger.MembersInjector;

import dagger.internal.Factory;

public final class AVSubscriberListener_Factory implements Factory<AVSubscriberListener> {
  private final MembersInjector<AVSubscriberListener> membersInjector;

  public AVSubscriberListener_Factory(MembersInjector<AVSubscriberListener> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public AVSubscriberListener get() {
    AVSubscriberListener listener = new AVSubscriberListener();
    membersInjector.injectMembers(listener);
    return listener;
  }

  public static Factory<AVSubscriberListener> create(
      MembersInjector<AVSubscriberListener> membersInjector) {
    return new AVSubscriberListener_Factory(membersInjector);
  }
}
