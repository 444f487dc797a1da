/*
 * Dagger factory that supplies Resources by calling getResources on the held AppContextProvider
 * with an Application taken from the injected provider.
 */
package com.mirodor.flagship.core.di;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesProvider implements Factory<Resources> {
  private final AppContextProvider module;

  private final Provider<Application> applicationProvider;

  public ResourcesProvider(
      AppContextProvider module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Resources get() {
    // Resolves the Application anew on every call and keeps no result, so each get() calls
    // getResources again.
    return provideResources(module, applicationProvider.get());
  }

  public static ResourcesProvider create(
      AppContextProvider module, Provider<Application> applicationProvider) {
    // Static equivalent of the constructor, wrapping the same module and provider.
    return new ResourcesProvider(module, applicationProvider);
  }

  public static Resources provideResources(AppContextProvider instance, Application application) {
    // checkNotNull throws a NullPointerException with this message if getResources returns null,
    // so callers never receive null.
    return Preconditions.checkNotNull(
        instance.getResources(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
