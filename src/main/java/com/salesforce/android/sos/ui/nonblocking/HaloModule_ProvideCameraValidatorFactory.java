/*
 * Wraps HaloModule.provideCameraValidator as a Dagger Factory. DaggerHaloComponent wraps it again
 * in DoubleCheck, so the module method runs at most once per component.
 */
package com.salesforce.android.sos.ui.nonblocking;

import com.salesforce.android.sos.camera.CameraValidator;

import dagger.internal.Factory;

public final class HaloModule_ProvideCameraValidatorFactory
    implements Factory<CameraValidator> {

  private final HaloModule module;

  public HaloModule_ProvideCameraValidatorFactory(HaloModule module) {
    this.module = module;
  }

  public static Factory<CameraValidator> create(HaloModule module) {
    return new HaloModule_ProvideCameraValidatorFactory(module);
  }

  @Override
  public CameraValidator get() {
    CameraValidator result = module.provideCameraValidator();
    // HaloModule returns the validator given to its constructor, so a null passed there is
    // reported here on first use.
    if (result == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
