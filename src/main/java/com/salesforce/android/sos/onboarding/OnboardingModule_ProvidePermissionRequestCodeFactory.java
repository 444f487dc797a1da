/*
 * Supplies the permission request code by boxing the constant returned by
 * OnboardingModule.providePermissionRequestCode, so every call yields the same value.
 */
package com.salesforce.android.sos.onboarding;

import dagger.internal.Factory;

/**
 * This factory creates instances of {@link Integer} by invoking the {@link
 * OnboardingModule#providePermissionRequestCode} method.
 */
public final class OnboardingModule_ProvidePermissionRequestCodeFactory implements Factory<Integer> {
  private final OnboardingModule module;

  public OnboardingModule_ProvidePermissionRequestCodeFactory(OnboardingModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    Integer provided = module.providePermissionRequestCode();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Integer> create(OnboardingModule module) {
    return new OnboardingModule_ProvidePermissionRequestCodeFactory(module);
  }
}
