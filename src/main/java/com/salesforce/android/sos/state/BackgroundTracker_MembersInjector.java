/*
 * Fills a BackgroundTracker's bus, activity source and handler fields, taking one value from each
 * provider per injection. The tracker uses the bus and activity source in setup and the handler on
 * every Stop event, so injection must finish before setup runs.
 */
package com.salesforce.android.sos.state;

import android.os.Handler;

import com.salesforce.android.sos.tracker.ActivitySource;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackgroundTracker_MembersInjector implements MembersInjector<BackgroundTracker> {
  private final Provider<EventBus> mBusProvider;
  private final Provider<ActivitySource> mActivitySourceProvider;
  private final Provider<Handler> mHandlerProvider;

  public BackgroundTracker_MembersInjector(Provider<EventBus> mBusProvider, Provider<ActivitySource> mActivitySourceProvider, Provider<Handler> mHandlerProvider) {
    this.mBusProvider = mBusProvider;
    this.mActivitySourceProvider = mActivitySourceProvider;
    this.mHandlerProvider = mHandlerProvider;
  }

  @Override
  public void injectMembers(BackgroundTracker instance) {
    // A null target throws at once, instead of failing at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mActivitySource = mActivitySourceProvider.get();
    instance.mHandler = mHandlerProvider.get();
  }

  /**
   * Builds the same injector as the constructor does.
   */
  public static MembersInjector<BackgroundTracker> create(Provider<EventBus> mBusProvider, Provider<ActivitySource> mActivitySourceProvider, Provider<Handler> mHandlerProvider) {
    return new BackgroundTracker_MembersInjector(mBusProvider, mActivitySourceProvider, mHandlerProvider);
  }
}
