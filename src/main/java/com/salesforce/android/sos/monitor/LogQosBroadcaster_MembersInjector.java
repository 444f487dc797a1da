/*
 * Sets the package-visible event bus field of a LogQosBroadcaster from an EventBus provider. The
 * provider is asked once per injection, so whether broadcasters share one bus depends on what that
 * provider returns. Without this step, handleNewStats would fail on a null bus.
 */
package com.salesforce.android.sos.monitor;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogQosBroadcaster_MembersInjector implements MembersInjector<LogQosBroadcaster> {
  private final Provider<EventBus> mBusProvider;

  public LogQosBroadcaster_MembersInjector(Provider<EventBus> mBusProvider) {  
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(LogQosBroadcaster instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<LogQosBroadcaster> create(Provider<EventBus> mBusProvider) {
    return new LogQosBroadcaster_MembersInjector(mBusProvider);
  }
}
