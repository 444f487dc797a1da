/*
 * Fills the package-visible dependency fields of an already constructed AVPublisherManager. The
 * constructor stores eight providers, and each injectMembers call asks every one of them for a
 * value once, so a manager gets whatever instance its provider yields at that moment. The static
 * create method takes the same arguments in the same order as the constructor and returns the
 * result typed as the MembersInjector interface.
 */
package com.salesforce.android.sos.av;

import android.content.Context;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.capturer.CaptureCoordinator;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.provider.AVProvider;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AVPublisherManager_MembersInjector implements MembersInjector<AVPublisherManager> {
  /**
   * There is one provider per injected field, and all are final, so the sources of every injected
   * value are fixed for the life of this injector.
   */
  private final Provider<EventBus> mBusProvider;

  private final Provider<AVProvider> mProvider;

  private final Provider<AVSessionManager> mSessionManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<SosConfiguration> mConfigurationProvider;

  private final Provider<CaptureCoordinator> mCaptureCoordinatorProvider;

  private final Provider<Lifecycle> mLifecycleProvider;

  private final Provider<AVPublisherListener> mPublisherListenerProvider;

  /**
   * Callers pass providers by position. mProvider supplies the field that is itself named
   * mProvider, so its name has no extra Provider suffix.
   */
  public AVPublisherManager_MembersInjector(
      Provider<EventBus> mBusProvider,
      Provider<AVProvider> mProvider,
      Provider<AVSessionManager> mSessionManagerProvider,
      Provider<Context> mContextProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<CaptureCoordinator> mCaptureCoordinatorProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<AVPublisherListener> mPublisherListenerProvider) {
    this.mBusProvider = mBusProvider;
    this.mProvider = mProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mCaptureCoordinatorProvider = mCaptureCoordinatorProvider;
    this.mLifecycleProvider = mLifecycleProvider;
    this.mPublisherListenerProvider = mPublisherListenerProvider;
  }

  /**
   * This passes the arguments straight through to the constructor in the same order.
   */
  public static MembersInjector<AVPublisherManager> create(
      Provider<EventBus> mBusProvider,
      Provider<AVProvider> mProvider,
      Provider<AVSessionManager> mSessionManagerProvider,
      Provider<Context> mContextProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<CaptureCoordinator> mCaptureCoordinatorProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<AVPublisherListener> mPublisherListenerProvider) {
    return new AVPublisherManager_MembersInjector(
        mBusProvider,
        mProvider,
        mSessionManagerProvider,
        mContextProvider,
        mConfigurationProvider,
        mCaptureCoordinatorProvider,
        mLifecycleProvider,
        mPublisherListenerProvider);
  }

  @Override
  public void injectMembers(AVPublisherManager instance) {
    // A null target fails with a NullPointerException before any provider is queried, so a bad
    // call triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in the order shown. If a provider throws, the fields assigned before it
    // stay set and the later fields keep their previous values.
    instance.mBus = mBusProvider.get();
    instance.mProvider = mProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mContext = mContextProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    instance.mCaptureCoordinator = mCaptureCoordinatorProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
    instance.mPublisherListener = mPublisherListenerProvider.get();
  }
}
