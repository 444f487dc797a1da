/*
 * Supplies Dagger with a Handler from the ServiceModule, failing with NullPointerException on
 * null.
 */
package com.salesforce.android.sos.service;

import android.os.Handler;

import dagger.internal.Factory;

public final class ServiceModule_ProvideHandlerFactory implements Factory<Handler> {
  private final ServiceModule module;

  public ServiceModule_ProvideHandlerFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    // A new Handler is made per call, bound to the Looper of whichever thread calls get.
    Handler handler = module.provideHandler();
    if (handler == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return handler;
  }

  public static Factory<Handler> create(ServiceModule module) {
    return new ServiceModule_ProvideHandlerFactory(module);
  }
}
