/*
 * Supplies the single bus dependency of AVSubscriberListener, asking the stored provider for a
 * value on every injectMembers call and assigning it to the listener's package-visible field.
 */
package com.salesforce.android.sos.av;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AVSubscriberListener_MembersInjector implements MembersInjector<AVSubscriberListener> {
  private final Provider<EventBus> mBusProvider;

  public AVSubscriberListener_MembersInjector(Provider<EventBus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<AVSubscriberListener> create(
      Provider<EventBus> mBusProvider) {
    return new AVSubscriberListener_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(AVSubscriberListener instance) {
    // A null target is rejected with a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }
}
