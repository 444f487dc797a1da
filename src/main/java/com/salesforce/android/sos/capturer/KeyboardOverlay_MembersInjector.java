package com.salesforce.android.sos.capturer;

import android.graphics.Bitmap;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeyboardOverlay_MembersInjector implements MembersInjector<KeyboardOverlay> {
  private final Provider<Bitmap> mKeyboardBitmapProvider;

  public KeyboardOverlay_MembersInjector(Provider<Bitmap> mKeyboardBitmapProvider) {
    this.mKeyboardBitmapProvider = mKeyboardBitmapProvider;
  }

  @Override
  public void injectMembers(KeyboardOverlay instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the package-private field directly. If the provider throws, the exception leaves
    // injection and the instance keeps no bitmap.
    instance.mKeyboardBitmap = mKeyboardBitmapProvider.get();
  }

  public static MembersInjector<KeyboardOverlay> create(
      Provider<Bitmap> mKeyboardBitmapProvider) {
    return new KeyboardOverlay_MembersInjector(mKeyboardBitmapProvider);
  }
}
