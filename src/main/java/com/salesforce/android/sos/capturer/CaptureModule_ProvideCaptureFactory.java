/*
 * Dagger factory that exposes the CaptureCoordinator as a FrameHandler. Each get() pulls a
 * coordinator from its provider, routes it through CaptureModule.provideCapture, and throws
 * NullPointerException if the module returns null.
 */
package com.salesforce.android.sos.capturer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptureModule_ProvideCaptureFactory implements Factory<FrameHandler> {
  private final CaptureModule module;

  private final Provider<CaptureCoordinator> captureCoordinatorProvider;

  public CaptureModule_ProvideCaptureFactory(
      CaptureModule module, Provider<CaptureCoordinator> captureCoordinatorProvider) {
    this.module = module;
    this.captureCoordinatorProvider = captureCoordinatorProvider;
  }

  @Override
  public FrameHandler get() {
    // Whether callers share one coordinator depends on the provider, because this factory keeps no
    // instance of its own.
    FrameHandler provided = module.provideCapture(captureCoordinatorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FrameHandler> create(
      CaptureModule module, Provider<CaptureCoordinator> captureCoordinatorProvider) {
    return new CaptureModule_ProvideCaptureFactory(module, captureCoordinatorProvider);
  }
}
