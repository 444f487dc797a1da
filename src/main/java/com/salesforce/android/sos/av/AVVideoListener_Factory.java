/*
 * Creates each AVVideoListener with its no-argument constructor and then runs the members injector
 * on it, so the event bus field is set before get returns. Every get call yields a new listener.
 */
package com.salesforce.android.sos.av;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AVVideoListener_Factory implements Factory<AVVideoListener> {
  private final MembersInjector<AVVideoListener> membersInjector;

  public AVVideoListener_Factory(MembersInjector<AVVideoListener> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public AVVideoListener get() {
    AVVideoListener instance = new AVVideoListener();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AVVideoListener> create(MembersInjector<AVVideoListener> membersInjector) {
    return new AVVideoListener_Factory(membersInjector);
  }
}
