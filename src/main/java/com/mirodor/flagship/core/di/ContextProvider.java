/*
 * Dagger factory that supplies a Context by calling getApplicationContext on the held
 * AppContextProvider each time get() runs.
 */
package com.mirodor.flagship.core.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final AppContextProvider component;

  public ContextProvider(AppContextProvider component) {
    this.component = component;
  }

  @Override
  public Context get() {
    // Routes through the static method so direct callers and get() share one null check.
    return provideContext(component);
  }

  public static ContextProvider create(AppContextProvider component) {
    return new ContextProvider(component);
  }

  public static Context provideContext(AppContextProvider instance) {
    // If getApplicationContext returns null, checkNotNull throws a NullPointerException with this
    // message rather than handing null on.
    return Preconditions.checkNotNull(
        instance.getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
