/*
 * Sets the activity's viewModelFactory field to the given factory by direct assignment, with no
 * null check.
 */
package com.mirodor.flagship.resetpassword.ui;

import androidx.lifecycle.ViewModelProvider;

public final class ResetPasswordMembersInjector {
   public static void injectViewModelFactory(ResetPasswordActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
