/*
 * Sets the event bus field of an AVVideoListener from the provider given at construction. A null
 * target throws NullPointerException before the provider is asked.
 */
package com.salesforce.android.sos.av;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AVVideoListener_MembersInjector implements MembersInjector<AVVideoListener> {
  private final Provider<EventBus> mBusProvider;

  public AVVideoListener_MembersInjector(Provider<EventBus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(AVVideoListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One provider call per injection, so whether listeners share a bus depends on the provider's
    // scope.
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<AVVideoListener> create(Provider<EventBus> mBusProvider) {
    return new AVVideoListener_MembersInjector(mBusProvider);
  }
}
