/*
 * Supplies the Permissions interface by passing a PermissionsManager from its provider to
 * OnboardingModule.providePermissions, which returns it unchanged. Permission checks and the
 * permissions dialog's listener callbacks can thus resolve to one manager object when the provider
 * returns the same instance.
 */
package com.salesforce.android.sos.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This factory creates instances of {@link Permissions} by invoking the {@link
 * OnboardingModule#providePermissions} method.
 */
public final class OnboardingModule_ProvidePermissionsFactory implements Factory<Permissions> {
  private final OnboardingModule module;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  public OnboardingModule_ProvidePermissionsFactory(
      OnboardingModule module, Provider<PermissionsManager> permissionsManagerProvider) {
    this.module = module;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  @Override
  public Permissions get() {
    Permissions provided = module.providePermissions(permissionsManagerProvider.get());
    // Fires only when the provider yields null, since the module returns its argument.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Permissions> create(
      OnboardingModule module, Provider<PermissionsManager> permissionsManagerProvider) {
    return new OnboardingModule_ProvidePermissionsFactory(module, permissionsManagerProvider);
  }
}
