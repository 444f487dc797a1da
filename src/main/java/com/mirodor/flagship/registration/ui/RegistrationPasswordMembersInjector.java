/*
 * Stores the given ViewModelProvider.Factory in a RegistrationPasswordActivity field, replacing
 * any previous value, null accepted.
 */
package com.mirodor.flagship.registration.ui;

import androidx.lifecycle.ViewModelProvider;

public final class RegistrationPasswordMembersInjector{
  public static void injectViewModelFactory(RegistrationPasswordActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
