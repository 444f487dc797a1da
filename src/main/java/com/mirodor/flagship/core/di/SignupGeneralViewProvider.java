/*
 * Dagger factory that supplies a ShippingAddressEntryStep by calling provideGeneralSignupStepEight
 * on the held ProvidersModule whenever get() runs.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.ShippingAddressEntryStep;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignupGeneralViewProvider implements Factory<ShippingAddressEntryStep> {
  private final ProvidersModule module;

  public SignupGeneralViewProvider(ProvidersModule module) {
    this.module = module;
  }

  @Override
  public ShippingAddressEntryStep get() {
    // Calls the module again on every get() and keeps no result; it is built only through the
    // constructor, since no static create exists here.
    return provideSignupGeneralView(module);
  }

  public static ShippingAddressEntryStep provideSignupGeneralView(ProvidersModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideGeneralSignupStepEight(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
