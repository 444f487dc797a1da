/*
 * Dagger factory for Handler. Each get() calls CaptureModule.provideHandler, so every call returns
 * a new Handler on the main looper.
 */
package com.salesforce.android.sos.capturer;

import android.os.Handler;

import dagger.internal.Factory;

public final class CaptureModule_ProvideHandlerFactory implements Factory<Handler> {
  private final CaptureModule module;

  public CaptureModule_ProvideHandlerFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    Handler provided = module.provideHandler();
    // Throws NullPointerException if the module ever gives null, so an injected Handler is never
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Handler> create(CaptureModule module) {
    return new CaptureModule_ProvideHandlerFactory(module);
  }
}
