/*
 * Static helper that obtains the second-step AccountStatusSource from ProvidersModule. A null
 * result raises a NullPointerException instead of being returned.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.resetpassword.ui.AccountStatusSource;
import dagger.internal.Preconditions;

public final class ResetPasswordStepTwoFactory
    {

  public static AccountStatusSource provideResetPasswordStepTwo(ProvidersModule instance) {
    return Preconditions.checkNotNull(instance.provideResetPasswordStepTwo(), "Cannot return null from a non-@Nullable @Provides method");
  }

}
