/*
 * Supplies SharedPrefsDeviceIdSource instances backed by SharedPreferences. The preferences
 * provider is resolved only inside get(), and each call creates a new source over whatever
 * instance the provider returns.
 */
package com.mirodor.flagship.core.deviceid;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefsStoreFactory implements Factory<SharedPrefsDeviceIdSource> {
  private final Provider<SharedPreferences> prefsProvider;

  public PrefsStoreFactory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SharedPrefsDeviceIdSource get() {
    return new SharedPrefsDeviceIdSource(prefsProvider.get());
  }

  public static PrefsStoreFactory create(Provider<SharedPreferences> prefsProvider) {
    return new PrefsStoreFactory(prefsProvider);
  }
}
