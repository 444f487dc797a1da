/*
 * Sets a SoundPlayer's context, configuration and media player fields from three providers,
 * calling each provider's get once per injection. The fields must be filled before play, setup,
 * teardown or isPlaying runs, because those methods use them without null checks.
 */
package com.salesforce.android.sos.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.salesforce.android.sos.api.SosConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SoundPlayer_MembersInjector implements MembersInjector<SoundPlayer> {
  private final Provider<Context> mContextProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;
  private final Provider<MediaPlayer> mMediaPlayerProvider;

  public SoundPlayer_MembersInjector(Provider<Context> mContextProvider, Provider<SosConfiguration> mConfigurationProvider, Provider<MediaPlayer> mMediaPlayerProvider) {
    this.mContextProvider = mContextProvider;
    this.mConfigurationProvider = mConfigurationProvider;
    this.mMediaPlayerProvider = mMediaPlayerProvider;
  }

  @Override
  public void injectMembers(SoundPlayer instance) {
    // Rejecting a null target here gives a clear error instead of a failure at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
    instance.mMediaPlayer = mMediaPlayerProvider.get();
  }

  public static MembersInjector<SoundPlayer> create(Provider<Context> mContextProvider, Provider<SosConfiguration> mConfigurationProvider, Provider<MediaPlayer> mMediaPlayerProvider) {
    return new SoundPlayer_MembersInjector(mContextProvider, mConfigurationProvider, mMediaPlayerProvider);
  }
}
