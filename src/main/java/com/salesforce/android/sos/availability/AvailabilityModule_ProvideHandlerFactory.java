/*
 * Adapts AvailabilityModule.provideHandler to a Dagger Factory. Each get call asks the module for
 * a Handler, with no caching, and throws NullPointerException if the module returned null.
 */
package com.salesforce.android.sos.availability;

import android.os.Handler;

import dagger.internal.Factory;

public final class AvailabilityModule_ProvideHandlerFactory implements Factory<Handler> {
  private final AvailabilityModule module;

  public AvailabilityModule_ProvideHandlerFactory(AvailabilityModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    Handler provided = module.provideHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Handler> create(AvailabilityModule module) {
    return new AvailabilityModule_ProvideHandlerFactory(module);
  }
}
