/*
 * Gets an OrientationReceiver from its provider and exposes it through ScreenModule as an
 * OrientationSource, rejecting a null result with NullPointerException.
 */
package com.salesforce.android.sos.screen;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenModule_ProvideOrientationSourceFactory
    implements Factory<OrientationSource> {
  private final ScreenModule module;
  private final Provider<OrientationReceiver> orientationReceiverProvider;

  public ScreenModule_ProvideOrientationSourceFactory(
      ScreenModule module, Provider<OrientationReceiver> orientationReceiverProvider) {
    this.module = module;
    this.orientationReceiverProvider = orientationReceiverProvider;
  }

  @Override
  public OrientationSource get() {
    // The receiver must already have its Context here, since DisplaySizeTracker and ScaleManager
    // call getOrientation on it in their constructors.
    OrientationSource source = module.provideOrientationSource(orientationReceiverProvider.get());
    if (source == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return source;
  }

  public static Factory<OrientationSource> create(
      ScreenModule module, Provider<OrientationReceiver> orientationReceiverProvider) {
    return new ScreenModule_ProvideOrientationSourceFactory(module, orientationReceiverProvider);
  }
}
