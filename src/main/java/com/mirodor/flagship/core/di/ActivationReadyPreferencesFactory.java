/*
 * Dagger factory that yields the activation-ready SharedPreferences. It passes the Application
 * from its provider to SharedPreferencesModule and rejects a null result.
 */
package com.mirodor.flagship.core.di;

import android.app.Application;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * It holds only the module and the Application provider, and caches no preferences object.
 */
public final class ActivationReadyPreferencesFactory implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  private final Provider<Application> applicationProvider;

  public ActivationReadyPreferencesFactory(SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is resolved on every call, so each get() asks the module again.
    return provideActivationReadyPreferences(module, applicationProvider.get());
  }

  public static ActivationReadyPreferencesFactory create(SharedPreferencesModule module,
      Provider<Application> applicationProvider) {
    return new ActivationReadyPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideActivationReadyPreferences(
      SharedPreferencesModule instance, Application application) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // returning null.
    return Preconditions.checkNotNull(instance.getActivationReadyPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
