/*
 * Assigns the four injected fields of an AVSessionManager from providers stored at construction,
 * and asks each provider again on every injectMembers call.
 */
package com.salesforce.android.sos.av;

import android.content.Context;

import com.salesforce.android.sos.provider.AVProvider;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AVSessionManager_MembersInjector implements MembersInjector<AVSessionManager> {
  private final Provider<EventBus> mBusProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<AVConnectionListener> mConnectionListenerProvider;

  private final Provider<AVProvider> mProvider;

  /**
   * Providers are taken by position in this order: bus, context, connection listener, then the
   * AVProvider source. That last one is named mProvider to match the field it fills.
   */
  public AVSessionManager_MembersInjector(
      Provider<EventBus> mBusProvider,
      Provider<Context> mContextProvider,
      Provider<AVConnectionListener> mConnectionListenerProvider,
      Provider<AVProvider> mProvider) {
    this.mBusProvider = mBusProvider;
    this.mContextProvider = mContextProvider;
    this.mConnectionListenerProvider = mConnectionListenerProvider;
    this.mProvider = mProvider;
  }

  public static MembersInjector<AVSessionManager> create(
      Provider<EventBus> mBusProvider,
      Provider<Context> mContextProvider,
      Provider<AVConnectionListener> mConnectionListenerProvider,
      Provider<AVProvider> mProvider) {
    return new AVSessionManager_MembersInjector(
        mBusProvider, mContextProvider, mConnectionListenerProvider, mProvider);
  }

  @Override
  public void injectMembers(AVSessionManager instance) {
    // A null manager is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mContext = mContextProvider.get();
    // The connection listener must end up non-null, because destroyAVSession calls cleanup on it
    // without a null check.
    instance.mConnectionListener = mConnectionListenerProvider.get();
    instance.mProvider = mProvider.get();
  }
}
