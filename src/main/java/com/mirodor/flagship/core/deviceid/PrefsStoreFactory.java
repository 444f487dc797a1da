package com.mirodor.flagship.core.deviceid;

import android.content.SharedPreferences;

import d.b.e_2;

import h.a.a;

public final class PrefsStoreFactory implements e_2<SharedPrefsDeviceIdSource> {
  private final a<SharedPreferences> prefsProvider;

  public PrefsStoreFactory(a<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SharedPrefsDeviceIdSource get() {
    // Each call builds a new SharedPrefsDeviceIdSource over whatever SharedPreferences the
    // supplier returns at that moment.
    return new SharedPrefsDeviceIdSource(prefsProvider.get());
  }

  public static PrefsStoreFactory create(a<SharedPreferences> prefsProvider) {
    return new PrefsStoreFactory(prefsProvider);
  }
}
