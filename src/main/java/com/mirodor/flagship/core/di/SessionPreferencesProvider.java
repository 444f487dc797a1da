/*
 * Dagger factory that supplies a SharedPreferences by calling getFingerprintAuthPreferences on the
 * held SharedPreferencesModule with an Application taken from the injected provider.
 */
package com.mirodor.flagship.core.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionPreferencesProvider implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  private final Provider<Application> applicationProvider;

  public SessionPreferencesProvider(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Asks the provider for the Application on every call and caches nothing, so each get() runs
    // the module method again.
    return providePreferences(module, applicationProvider.get());
  }

  /**
   * Static shortcut for the constructor, taking the same module and Application provider.
   */
  public static SessionPreferencesProvider create(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SessionPreferencesProvider(module, applicationProvider);
  }

  public static SharedPreferences providePreferences(
      SharedPreferencesModule instance, Application application) {
    // If getFingerprintAuthPreferences returns null, checkNotNull throws a NullPointerException
    // with this message, so a caller never gets null.
    return Preconditions.checkNotNull(
        instance.getFingerprintAuthPreferences(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
