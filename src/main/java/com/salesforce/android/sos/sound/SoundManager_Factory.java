/*
 * Dagger factory for SoundManager: each get builds a new instance with the package-private
 * constructor, then hands it to the members injector to fill its fields, so no two calls share an
 * instance.
 */
package com.salesforce.android.sos.sound;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SoundManager_Factory implements Factory<SoundManager> {
  private final MembersInjector<SoundManager> membersInjector;

  public SoundManager_Factory(MembersInjector<SoundManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SoundManager get() {
    SoundManager instance = new SoundManager();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SoundManager> create(MembersInjector<SoundManager> membersInjector) {
    return new SoundManager_Factory(membersInjector);
  }
}
