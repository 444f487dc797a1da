/*
 * Dagger factory for BaseCamera. Each get() takes a KitKatCamera from its provider, passes it
 * through CaptureModule.provideCamera, and throws NullPointerException on a null result. The
 * static create() builds the factory from the module and the provider.
 */
package com.salesforce.android.sos.capturer;

import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.camera.KitKatCamera;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptureModule_ProvideCameraFactory implements Factory<BaseCamera> {
  private final CaptureModule module;

  private final Provider<KitKatCamera> kitKatCameraProvider;

  public CaptureModule_ProvideCameraFactory(
      CaptureModule module, Provider<KitKatCamera> kitKatCameraProvider) {
    this.module = module;
    this.kitKatCameraProvider = kitKatCameraProvider;
  }

  @Override
  public BaseCamera get() {
    // The provider is asked again on every get(), so the scoping of KitKatCamera's binding decides
    // whether callers share one camera.
    BaseCamera provided = module.provideCamera(kitKatCameraProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BaseCamera> create(
      CaptureModule module, Provider<KitKatCamera> kitKatCameraProvider) {
    return new CaptureModule_ProvideCameraFactory(module, kitKatCameraProvider);
  }
}
