/*
 * Dagger factory for PreviewSurface. Each get() takes a Context from its provider and has
 * CaptureModule.providePreviewSurface build a new surface from it.
 */
package com.salesforce.android.sos.capturer;

import android.content.Context;

import com.salesforce.android.sos.camera.PreviewSurface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptureModule_ProvidePreviewSurfaceFactory implements Factory<PreviewSurface> {
  private final CaptureModule module;

  private final Provider<Context> contextProvider;

  public CaptureModule_ProvidePreviewSurfaceFactory(
      CaptureModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreviewSurface get() {
    // A new surface is built on every call unless the binding is scoped, so each injection site
    // gets its own PreviewSurface.
    PreviewSurface provided = module.providePreviewSurface(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreviewSurface> create(
      CaptureModule module, Provider<Context> contextProvider) {
    return new CaptureModule_ProvidePreviewSurfaceFactory(module, contextProvider);
  }
}
