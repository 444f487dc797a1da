/*
 * Supplies Dagger with the Typeface the ServiceModule picks from the injected Context and
 * SosConfiguration, throwing NullPointerException on a null result.
 */
package com.salesforce.android.sos.service;

import android.content.Context;
import android.graphics.Typeface;

import com.salesforce.android.sos.api.SosConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvideTypefaceFactory implements Factory<Typeface> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SosConfiguration> configurationProvider;

  public ServiceModule_ProvideTypefaceFactory(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<SosConfiguration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Typeface get() {
    // Both providers are resolved on every call. With no asset font path in the configuration the
    // result is Typeface.DEFAULT; otherwise the font is loaded from the Context's assets at that
    // path.
    Typeface typeface = module.provideTypeface(contextProvider.get(), configurationProvider.get());
    if (typeface == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return typeface;
  }

  public static Factory<Typeface> create(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<SosConfiguration> configurationProvider) {
    return new ServiceModule_ProvideTypefaceFactory(
        module, contextProvider, configurationProvider);
  }
}
