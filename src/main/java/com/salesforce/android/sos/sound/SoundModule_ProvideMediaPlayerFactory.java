/*
 * Wraps the module's provideMediaPlayer as a Dagger factory. Each get asks the module for a new
 * MediaPlayer and rejects a null result with a NullPointerException, because the method is not
 * marked nullable.
 */
package com.salesforce.android.sos.sound;

import android.media.MediaPlayer;

import dagger.internal.Factory;

public final class SoundModule_ProvideMediaPlayerFactory implements Factory<MediaPlayer> {
  private final SoundModule module;

  public SoundModule_ProvideMediaPlayerFactory(SoundModule module) {
    this.module = module;
  }

  @Override
  public MediaPlayer get() {  
    MediaPlayer provided = module.provideMediaPlayer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MediaPlayer> create(SoundModule module) {
    return new SoundModule_ProvideMediaPlayerFactory(module);
  }
}
