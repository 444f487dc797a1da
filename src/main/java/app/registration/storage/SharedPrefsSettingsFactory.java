/*
 * Dagger factory that wraps the SharedPreferences supplied by its provider in a new
 * SharedPrefsRegistrationStore on every get() call. The constructor and create() only keep the
 * provider, so preferences are not touched until get() runs.
 */
package app.registration.storage;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefsSettingsFactory implements Factory<SharedPrefsRegistrationStore> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SharedPrefsSettingsFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static SharedPrefsSettingsFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPrefsSettingsFactory(sharedPreferencesProvider);
  }

   @Override
  public SharedPrefsRegistrationStore get() {
      return new SharedPrefsRegistrationStore(sharedPreferencesProvider.get());
   }
  }
