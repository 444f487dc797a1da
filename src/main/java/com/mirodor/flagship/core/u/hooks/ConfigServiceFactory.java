/*
 * Builds an OmniscriptViewModel for Dagger. Each get() constructs a new one from one StringSource,
 * then passes it with a Context to ContextInjector.injectContext, so the StringSource provider is
 * queried before the Context provider.
 */
package com.mirodor.flagship.core.u.hooks;

import android.content.Context;

import com.mirodor.flagship.core.u.providers.StringSource;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigServiceFactory implements Factory<OmniscriptViewModel> {
  private final Provider<StringSource> sourceProvider;

  private final Provider<Context> contextProvider;

  public ConfigServiceFactory(Provider<StringSource> sourceProvider,
      Provider<Context> contextProvider) {
    this.sourceProvider = sourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OmniscriptViewModel get() {
    OmniscriptViewModel instance = new OmniscriptViewModel(sourceProvider.get());
    // Runs only after the constructor returns, so the OmniscriptViewModel constructor never sees
    // the Context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ConfigServiceFactory create(Provider<StringSource> sourceProvider,
      Provider<Context> contextProvider) {
    return new ConfigServiceFactory(sourceProvider, contextProvider);
  }
}
