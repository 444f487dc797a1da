/*
 * Supplies Dagger with the SharedPreferences the ServiceModule opens from the injected Context,
 * throwing NullPointerException on a null result.
 */
package com.salesforce.android.sos.service;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideSharedPreferencesFactory(
      ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each get resolves the Context and asks it for the private sos_state preferences file, so all
    // callers read and write that same file.
    SharedPreferences preferences = module.provideSharedPreferences(contextProvider.get());
    if (preferences == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return preferences;
  }

  public static Factory<SharedPreferences> create(
      ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }
}
