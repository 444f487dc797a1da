/*
 * Supplies the SosPermissionsDialog.Listener by passing a PermissionsManager from its provider to
 * OnboardingModule.providePermissionListener, which returns that manager unchanged. Denials and
 * aborts reported by the dialog therefore land on whichever PermissionsManager the provider
 * yields, and reach the Destroy handler only if that is the registered instance.
 */
package com.salesforce.android.sos.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This factory creates instances of {@link SosPermissionsDialog.Listener} by invoking the {@link
 * OnboardingModule#providePermissionListener} method.
 */
public final class OnboardingModule_ProvidePermissionListenerFactory implements Factory<SosPermissionsDialog.Listener> {
  private final OnboardingModule module;

  private final Provider<PermissionsManager> managerProvider;

  public OnboardingModule_ProvidePermissionListenerFactory(
      OnboardingModule module, Provider<PermissionsManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public SosPermissionsDialog.Listener get() {
    SosPermissionsDialog.Listener provided = module.providePermissionListener(managerProvider.get());
    // The module returns its argument, so this check fires only if the provider itself yields
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SosPermissionsDialog.Listener> create(
      OnboardingModule module, Provider<PermissionsManager> managerProvider) {
    return new OnboardingModule_ProvidePermissionListenerFactory(module, managerProvider);
  }
}
