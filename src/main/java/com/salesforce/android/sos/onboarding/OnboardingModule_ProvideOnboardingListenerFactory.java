/*
 * Supplies the SosOnboardingDialog.Listener by passing an OnboardingManager from its provider to
 * OnboardingModule.provideOnboardingListener, which returns that manager unchanged. The dialog
 * callbacks therefore land on whichever OnboardingManager the provider yields; only when that is
 * the bus-registered instance do the callbacks' flags reach its Destroy handler.
 */
package com.salesforce.android.sos.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This factory creates instances of {@link SosOnboardingDialog.Listener} by invoking the {@link
 * OnboardingModule#provideOnboardingListener} method.
 */
public final class OnboardingModule_ProvideOnboardingListenerFactory implements Factory<SosOnboardingDialog.Listener> {
  private final OnboardingModule module;

  private final Provider<OnboardingManager> managerProvider;

  public OnboardingModule_ProvideOnboardingListenerFactory(
      OnboardingModule module, Provider<OnboardingManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public SosOnboardingDialog.Listener get() {
    SosOnboardingDialog.Listener provided = module.provideOnboardingListener(managerProvider.get());
    // The module returns its argument, so this check fires only if the provider itself yields
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SosOnboardingDialog.Listener> create(
      OnboardingModule module, Provider<OnboardingManager> managerProvider) {
    return new OnboardingModule_ProvideOnboardingListenerFactory(module, managerProvider);
  }
}
