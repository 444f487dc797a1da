/*
 * Dagger factory for SoundPlayer: get builds a new instance through the package-private
 * constructor, then passes it to the members injector to fill its fields, so each call yields a
 * separate player.
 */
package com.salesforce.android.sos.sound;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SoundPlayer_Factory implements Factory<SoundPlayer> {
  private final MembersInjector<SoundPlayer> membersInjector;

  public SoundPlayer_Factory(MembersInjector<SoundPlayer> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SoundPlayer get() {
    SoundPlayer instance = new SoundPlayer();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SoundPlayer> create(MembersInjector<SoundPlayer> membersInjector) {
    return new SoundPlayer_Factory(membersInjector);
  }
}
