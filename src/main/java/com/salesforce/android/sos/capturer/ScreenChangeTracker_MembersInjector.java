/*
 * Sets the event bus and activity source fields of a ScreenChangeTracker from two providers,
 * calling each provider once per injection. The tracker's setup and teardown read both fields, so
 * injection has to happen before either.
 */
package com.salesforce.android.sos.capturer;

import com.salesforce.android.sos.tracker.ActivitySource;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class ScreenChangeTracker_MembersInjector implements MembersInjector<ScreenChangeTracker> {
  private final Provider<EventBus> mBusProvider;
  private final Provider<ActivitySource> mActivitySourceProvider;

  public ScreenChangeTracker_MembersInjector(
      Provider<EventBus> mBusProvider,
      Provider<ActivitySource> mActivitySourceProvider) {
    this.mBusProvider = mBusProvider;
    this.mActivitySourceProvider = mActivitySourceProvider;
  }

  @Override
  public void injectMembers(ScreenChangeTracker instance) {
    // A null target fails here with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mActivitySource = mActivitySourceProvider.get();
  }

  public static MembersInjector<ScreenChangeTracker> create(
      Provider<EventBus> mBusProvider,
      Provider<ActivitySource> mActivitySourceProvider) {
    // Equivalent to the constructor; the arguments keep the bus-then-activity-source order.
    return new ScreenChangeTracker_MembersInjector(mBusProvider, mActivitySourceProvider);
  }
}
