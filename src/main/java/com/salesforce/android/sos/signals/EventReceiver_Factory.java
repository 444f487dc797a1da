/*
 * Builds EventReceiver instances. get() calls the package-private constructor, then the members
 * injector fills its fields, so every call returns a new, fully injected receiver that nothing has
 * registered on a bus yet.
 */
package com.salesforce.android.sos.signals;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class EventReceiver_Factory implements Factory<EventReceiver> {
  private final MembersInjector<EventReceiver> eventReceiverMembersInjector;

  public EventReceiver_Factory(MembersInjector<EventReceiver> eventReceiverMembersInjector) {
    this.eventReceiverMembersInjector = eventReceiverMembersInjector;
  }

  @Override
  public EventReceiver get() {
    EventReceiver receiver = new EventReceiver();
    eventReceiverMembersInjector.injectMembers(receiver);
    return receiver;
  }

  public static Factory<EventReceiver> create(MembersInjector<EventReceiver> eventReceiverMembersInjector) {
    return new EventReceiver_Factory(eventReceiverMembersInjector);
  }
}
