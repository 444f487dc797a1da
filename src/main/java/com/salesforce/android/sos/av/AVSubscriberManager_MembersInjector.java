/*
 * Fills the injectable fields of an AVSubscriberManager from seven providers: the event bus, SOS
 * configuration, Android context, lifecycle, and the audio level, subscriber and video listeners.
 * Each provider is held from construction and asked once per injectMembers call. Whether two
 * managers share the same objects therefore depends on how those providers are scoped. The static
 * create method is only a shorthand for the constructor.
 */
package com.salesforce.android.sos.av;

import android.content.Context;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.lifecycle.Lifecycle;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AVSubscriberManager_MembersInjector implements MembersInjector<AVSubscriberManager> {
  private final Provider<EventBus> mBusProvider;

  private final Provider<SosConfiguration> mConfigurationProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<Lifecycle> mLifecycleProvider;

  private final Provider<AVAudioLevelListener> mAudioLevelListenerProvider;

  private final Provider<AVSubscriberListener> mSubscriberListenerProvider;

  private final Provider<AVVideoListener> mVideoListenerProvider;

  /**
   * Keeps the providers, not their values; nothing is fetched until injectMembers runs.
   */
  public AVSubscriberManager_MembersInjector(
      Provider<EventBus> mBusProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Context> mContextProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<AVAudioLevelListener> mAudioLevelListenerProvider,
      Provider<AVSubscriberListener> mSubscriberListenerProvider,
      Provider<AVVideoListener> mVideoListenerProvider) {
    this.mBusProvider = mBusProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mContextProvider = mContextProvider;
    this.mLifecycleProvider = mLifecycleProvider;
    this.mAudioLevelListenerProvider = mAudioLevelListenerProvider;
    this.mSubscriberListenerProvider = mSubscriberListenerProvider;
    this.mVideoListenerProvider = mVideoListenerProvider;
  }

  @Override
  public void injectMembers(AVSubscriberManager instance) {
    // Rejects a null target before any provider is asked, so a failing call touches no provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order. A provider that throws leaves the fields after it
    // unset, while the ones already assigned keep their values.
    instance.mBus = mBusProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    instance.mContext = mContextProvider.get();
    instance.mLifecycle = mLifecycleProvider.get();
    instance.mAudioLevelListener = mAudioLevelListenerProvider.get();
    instance.mSubscriberListener = mSubscriberListenerProvider.get();
    instance.mVideoListener = mVideoListenerProvider.get();
  }

  public static MembersInjector<AVSubscriberManager> create(
      Provider<EventBus> mBusProvider,
      Provider<SosConfiguration> mConfigurationProvider,
      Provider<Context> mContextProvider,
      Provider<Lifecycle> mLifecycleProvider,
      Provider<AVAudioLevelListener> mAudioLevelListenerProvider,
      Provider<AVSubscriberListener> mSubscriberListenerProvider,
      Provider<AVVideoListener> mVideoListenerProvider) {
    return new AVSubscriberManager_MembersInjector(mBusProvider, mConfigurationProvider, mContextProvider, mLifecycleProvider, mAudioLevelListenerProvider, mSubscriberListenerProvider, mVideoListenerProvider);
  }
}
