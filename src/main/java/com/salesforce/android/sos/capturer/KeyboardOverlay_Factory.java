package com.salesforce.android.sos.capturer;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * creates a {@link KeyboardOverlay} object and injects it.
 */
public final class KeyboardOverlay_Factory implements Factory<KeyboardOverlay> {
  private final MembersInjector<KeyboardOverlay> membersInjector;

  public KeyboardOverlay_Factory(MembersInjector<KeyboardOverlay> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public KeyboardOverlay get() {
    // The package-private constructor runs first, and mKeyboardBitmap is injected afterwards.
    // Until then isKeyboardOverlayReady() returns false.
    KeyboardOverlay instance = new KeyboardOverlay();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<KeyboardOverlay> create(MembersInjector<KeyboardOverlay> membersInjector) {
    return new KeyboardOverlay_Factory(membersInjector);
  }
}
