/*
 * Dagger factory that supplies the Application by calling getApplication on the held
 * AppContextProvider each time get() runs.
 */
package com.mirodor.flagship.core.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<Application> {
  private final AppContextProvider component;

  public ApplicationProvider(AppContextProvider component) {
    this.component = component;
  }

  @Override
  public Application get() {
    // Delegates to the static method so the same null check applies to both entry points.
    return provideApplication(component);
  }

  public static ApplicationProvider create(AppContextProvider component) {
    return new ApplicationProvider(component);
  }

  public static Application provideApplication(AppContextProvider instance) {
    // A null from getApplication makes checkNotNull throw a NullPointerException with this message
    // instead of returning null.
    return Preconditions.checkNotNull(
        instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
