/*
 * Dagger factory that supplies a SwrveConfig by calling provideSwrveConfig on the held
 * ProvidersModule with an Application taken from the injected provider.
 */
package com.mirodor.flagship.core.di;

import android.app.Application;

import com.swrve.sdk.config.SwrveConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SwrveConfigProvider implements Factory<SwrveConfig> {
  private final ProvidersModule module;

  private final Provider<Application> applicationProvider;

  public SwrveConfigProvider(
      ProvidersModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SwrveConfig get() {
    // Resolves the Application from the provider on every call and caches nothing, so each get()
    // asks the module for a config again.
    return provideSwrveConfig(module, applicationProvider.get());
  }

  public static SwrveConfigProvider create(
      ProvidersModule module, Provider<Application> applicationProvider) {
    // Static shortcut for the constructor, taking the same module and Application provider.
    return new SwrveConfigProvider(module, applicationProvider);
  }

  public static SwrveConfig provideSwrveConfig(ProvidersModule instance, Application application) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // no caller gets a null config.
    return Preconditions.checkNotNull(
        instance.provideSwrveConfig(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
