/*
 * Asks ScreenModule for the default Display using a Context from its provider, and fails with
 * NullPointerException rather than handing out a null display.
 */
package com.salesforce.android.sos.screen;

import android.content.Context;
import android.view.Display;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenModule_ProvideDefaultDisplayFactory implements Factory<Display> {
  private final ScreenModule module;
  private final Provider<Context> contextProvider;

  public ScreenModule_ProvideDefaultDisplayFactory(
      ScreenModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Display get() {
    Display display = module.provideDefaultDisplay(contextProvider.get());
    // A null display must not reach DisplaySizeTracker, whose constructor reads metrics from it.
    if (display == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return display;
  }

  public static Factory<Display> create(
      ScreenModule module, Provider<Context> contextProvider) {
    return new ScreenModule_ProvideDefaultDisplayFactory(module, contextProvider);
  }
}
