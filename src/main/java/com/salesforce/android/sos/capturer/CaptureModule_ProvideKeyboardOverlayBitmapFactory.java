/*
 * Dagger factory for the keyboard overlay Bitmap. Each get() takes a Context from its provider,
 * decodes the keyboard drawable through CaptureModule.provideKeyboardOverlayBitmap, and returns
 * the result.
 */
package com.salesforce.android.sos.capturer;

import android.content.Context;
import android.graphics.Bitmap;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptureModule_ProvideKeyboardOverlayBitmapFactory implements Factory<Bitmap> {
  private final CaptureModule module;

  private final Provider<Context> contextProvider;

  public CaptureModule_ProvideKeyboardOverlayBitmapFactory(
      CaptureModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Bitmap get() {
    Bitmap provided = module.provideKeyboardOverlayBitmap(contextProvider.get());
    // When the module returns null, for example because the drawable could not be decoded, the
    // caller of get() receives a NullPointerException here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Bitmap> create(
      CaptureModule module, Provider<Context> contextProvider) {
    return new CaptureModule_ProvideKeyboardOverlayBitmapFactory(module, contextProvider);
  }
}
