/*
 * Sets SignalReceiver's bus from its provider and throws NullPointerException on a null target.
 * Until this runs, any recognized signal would fail when posting to the null bus.
 */
package com.salesforce.android.sos.signals;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignalReceiver_MembersInjector implements MembersInjector<SignalReceiver> {
  private final Provider<EventBus> mBusProvider;

  public SignalReceiver_MembersInjector(Provider<EventBus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(SignalReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<SignalReceiver> create(Provider<EventBus> mBusProvider) {
    return new SignalReceiver_MembersInjector(mBusProvider);
  }
}
