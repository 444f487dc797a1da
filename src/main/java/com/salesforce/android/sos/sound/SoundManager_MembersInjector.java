/*
 * Fills a SoundManager's package-private bus, player and configuration fields from three
 * providers, taking one value from each provider per injection. The factory injects right after
 * construction, so the fields are set before the instance is handed out.
 */
package com.salesforce.android.sos.sound;

import com.salesforce.android.sos.api.SosConfiguration;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SoundManager_MembersInjector implements MembersInjector<SoundManager> {
  private final Provider<EventBus> mBusProvider;
  private final Provider<SoundPlayer> mSoundPlayerProvider;
  private final Provider<SosConfiguration> mConfigurationProvider;

  public SoundManager_MembersInjector(Provider<EventBus> mBusProvider, Provider<SoundPlayer> mSoundPlayerProvider, Provider<SosConfiguration> mConfigurationProvider) {
    this.mBusProvider = mBusProvider;
    this.mSoundPlayerProvider = mSoundPlayerProvider;
    this.mConfigurationProvider = mConfigurationProvider;
  }

  @Override
  public void injectMembers(SoundManager instance) {
    // A null target fails at once with a clear message, instead of failing later at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSoundPlayer = mSoundPlayerProvider.get();
    instance.mConfiguration = mConfigurationProvider.get();
  }

  /**
   * Gives the same result as calling the constructor with the same three providers.
   */
  public static MembersInjector<SoundManager> create(Provider<EventBus> mBusProvider, Provider<SoundPlayer> mSoundPlayerProvider, Provider<SosConfiguration> mConfigurationProvider) {
    return new SoundManager_MembersInjector(mBusProvider, mSoundPlayerProvider, mConfigurationProvider);
  }
}
