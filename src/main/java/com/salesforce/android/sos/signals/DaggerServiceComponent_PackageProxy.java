/*
 * Holds public provider and injector slots for this package's package-private classes, so code
 * outside the package can store them under a public type.
 */
package com.salesforce.android.sos.signals;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerServiceComponent_PackageProxy {

  public Provider<EventReceiver> eventReceiverProvider;

  public MembersInjector<EventReceiver> eventReceiverMembersInjector;

  public Provider<SignalSender> signalSenderProvider;

  public MembersInjector<SignalReceiver> signalReceiverMembersInjector;

  public Provider<SignalReceiver> signalReceiverProvider;
}
