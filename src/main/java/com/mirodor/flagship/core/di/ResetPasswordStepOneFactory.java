/*
 * Static helper that returns the first-step AccountStatusSource from ProvidersModule. It throws a
 * NullPointerException with the shown message if the module returns null.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.resetpassword.ui.AccountStatusSource;
import dagger.internal.Preconditions;

public final class ResetPasswordStepOneFactory
    {

  public static AccountStatusSource provideResetPasswordStepOne(ProvidersModule instance) {
    return Preconditions.checkNotNull(instance.provideResetPasswordStepOne(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
