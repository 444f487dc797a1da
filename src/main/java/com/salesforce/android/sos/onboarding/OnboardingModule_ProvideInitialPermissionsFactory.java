/*
 * Supplies the set of permissions SOS needs by passing the current SosConfiguration and
 * CameraValidator to OnboardingModule.provideInitialPermissions. That method always includes
 * RECORD_AUDIO and adds CAMERA when two-way video or field services is enabled, so the set holds
 * one or two entries; for example, with both flags off, get returns only RECORD_AUDIO.
 */
package com.salesforce.android.sos.onboarding;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.camera.CameraValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Set;

/**
 * This factory creates instances of {@link Set<String>} by invoking the {@link
 * OnboardingModule#provideInitialPermissions} method.
 */
public final class OnboardingModule_ProvideInitialPermissionsFactory implements Factory<Set<String>> {
  private final OnboardingModule module;

  private final Provider<SosConfiguration> configurationProvider;

  private final Provider<CameraValidator> cameraValidatorProvider;

  public OnboardingModule_ProvideInitialPermissionsFactory(
      OnboardingModule module,
      Provider<SosConfiguration> configurationProvider,
      Provider<CameraValidator> cameraValidatorProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.cameraValidatorProvider = cameraValidatorProvider;
  }

  @Override
  public Set<String> get() {
    // Each get builds a new set, reading the camera and configuration flags at that moment.
    Set<String> provided = module.provideInitialPermissions(configurationProvider.get(), cameraValidatorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Set<String>> create(
      OnboardingModule module,
      Provider<SosConfiguration> configurationProvider,
      Provider<CameraValidator> cameraValidatorProvider) {
    return new OnboardingModule_ProvideInitialPermissionsFactory(module, configurationProvider, cameraValidatorProvider);
  }
}
