/*
 * Supplies Dagger with the Resources of the injected Context through the ServiceModule.
 */
package com.salesforce.android.sos.service;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvidesResourcesFactory implements Factory<Resources> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesResourcesFactory(
      ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // The Context is resolved from its provider on every call and its Resources returned; a null
    // result throws NullPointerException instead of being passed to callers.
    Resources resources = module.providesResources(contextProvider.get());
    if (resources == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return resources;
  }

  public static Factory<Resources> create(
      ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesResourcesFactory(module, contextProvider);
  }
}
