/*
 * Supplies Dagger with the system WindowManager the ServiceModule fetches from the injected
 * Context.
 */
package com.salesforce.android.sos.service;

import android.content.Context;
import android.view.WindowManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceModule_ProvideWindowManagerFactory implements Factory<WindowManager> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideWindowManagerFactory(
      ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WindowManager get() {
    // The module casts the WINDOW_SERVICE system service; if the Context returns null for it, get
    // throws NullPointerException here rather than passing null on.
    WindowManager manager = module.provideWindowManager(contextProvider.get());
    if (manager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return manager;
  }

  public static Factory<WindowManager> create(
      ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvideWindowManagerFactory(module, contextProvider);
  }
}
