/*
 * Dagger factory that builds a new EnvironmentConfigStore each time get() runs, and create is only
 * a static shortcut for the constructor.
 */
package com.mirodor.flagship.core.cleanup;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<EnvironmentConfigStore> {
  private final Provider<SharedPreferences> preferences;

  public PreferenceStoreFactory(Provider<SharedPreferences> preferences) {
    this.preferences = preferences;
  }

  public static PreferenceStoreFactory create(Provider<SharedPreferences> preferences) {
    return new PreferenceStoreFactory(preferences);
  }

  @Override
  public EnvironmentConfigStore get() {
    // The preferences provider is resolved at call time, so each store gets whatever instance that
    // provider returns then.
    return new EnvironmentConfigStore(preferences.get());
  }
}
