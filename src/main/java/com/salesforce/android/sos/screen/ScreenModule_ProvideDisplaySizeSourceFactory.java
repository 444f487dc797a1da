/*
 * Gets a DisplaySizeTracker from its provider and passes it through ScreenModule as a
 * DisplaySizeSource, so ScaleManager can depend on the interface alone. A null result is turned
 * into NullPointerException.
 */
package com.salesforce.android.sos.screen;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenModule_ProvideDisplaySizeSourceFactory
    implements Factory<DisplaySizeSource> {
  private final ScreenModule module;
  private final Provider<DisplaySizeTracker> displaySizeTrackerProvider;

  public ScreenModule_ProvideDisplaySizeSourceFactory(
      ScreenModule module, Provider<DisplaySizeTracker> displaySizeTrackerProvider) {
    this.module = module;
    this.displaySizeTrackerProvider = displaySizeTrackerProvider;
  }

  @Override
  public DisplaySizeSource get() {
    // Each get call asks the tracker provider again, so whether one tracker is shared depends on
    // that provider.
    DisplaySizeSource source = module.provideDisplaySizeSource(displaySizeTrackerProvider.get());
    if (source == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return source;
  }

  public static Factory<DisplaySizeSource> create(
      ScreenModule module, Provider<DisplaySizeTracker> displaySizeTrackerProvider) {
    return new ScreenModule_ProvideDisplaySizeSourceFactory(module, displaySizeTrackerProvider);
  }
}
