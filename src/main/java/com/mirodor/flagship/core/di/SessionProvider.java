/*
 * Dagger factory that supplies a TokenCache by calling provideAppSettings on the held
 * ProvidersModule each time get() runs.
 */
package com.mirodor.flagship.core.di;

import account.impl.TokenCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvider implements Factory<TokenCache> {
  private final ProvidersModule component;

  public SessionProvider(ProvidersModule component) {
    this.component = component;
  }

  @Override
  public TokenCache get() {
    // Goes through the static method, so get() and direct callers share the same null check.
    return provideSession(component);
  }

  public static SessionProvider create(ProvidersModule component) {
    return new SessionProvider(component);
  }

  public static TokenCache provideSession(ProvidersModule instance) {
    // A null from provideAppSettings makes checkNotNull throw a NullPointerException with this
    // message rather than returning null.
    return Preconditions.checkNotNull(
        instance.provideAppSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
