/*
 * Builds SignalReceiver instances. get() calls the package-private constructor, then the members
 * injector sets its bus, so every call returns a new receiver with no connection set.
 */
package com.salesforce.android.sos.signals;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SignalReceiver_Factory implements Factory<SignalReceiver> {
  private final MembersInjector<SignalReceiver> signalReceiverMembersInjector;

  public SignalReceiver_Factory(MembersInjector<SignalReceiver> signalReceiverMembersInjector) {
    this.signalReceiverMembersInjector = signalReceiverMembersInjector;
  }

  @Override
  public SignalReceiver get() {
    SignalReceiver receiver = new SignalReceiver();
    signalReceiverMembersInjector.injectMembers(receiver);
    return receiver;
  }

  public static Factory<SignalReceiver> create(MembersInjector<SignalReceiver> signalReceiverMembersInjector) {
    return new SignalReceiver_Factory(signalReceiverMembersInjector);
  }
}
