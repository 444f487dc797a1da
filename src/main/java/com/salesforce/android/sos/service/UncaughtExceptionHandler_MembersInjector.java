/*
 * Sets the single injectable field, mBus, of an UncaughtExceptionHandler from an EventBus
 * provider, rejecting null targets before touching the provider.
 */
package com.salesforce.android.sos.service;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UncaughtExceptionHandler_MembersInjector
    implements MembersInjector<UncaughtExceptionHandler> {
  private final Provider<EventBus> mBusProvider;

  public UncaughtExceptionHandler_MembersInjector(
      Provider<EventBus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(UncaughtExceptionHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fetched on every call; uncaughtException posts to this bus, so injection must happen before
    // setup installs the handler.
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<UncaughtExceptionHandler> create(
      Provider<EventBus> mBusProvider) {
    return new UncaughtExceptionHandler_MembersInjector(mBusProvider);
  }
}
