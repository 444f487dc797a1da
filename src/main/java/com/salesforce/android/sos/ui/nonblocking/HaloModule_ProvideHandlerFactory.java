/*
 * Wraps HaloModule.provideHandler as a Dagger Factory. The component leaves it uncached, so each
 * get() yields a new Handler on the calling thread's Looper.
 */
package com.salesforce.android.sos.ui.nonblocking;

import android.os.Handler;

import dagger.internal.Factory;

public final class HaloModule_ProvideHandlerFactory implements Factory<Handler> {

  private final HaloModule module;

  public HaloModule_ProvideHandlerFactory(HaloModule module) {
    this.module = module;
  }

  public static Factory<Handler> create(HaloModule module) {
    return new HaloModule_ProvideHandlerFactory(module);
  }

  @Override
  public Handler get() {
    Handler result = module.provideHandler();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
