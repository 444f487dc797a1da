/*
 * Fills the ViewModelProvider.Factory field of a RegistrationNameActivity with the given
 * reference, overwriting it without any null check.
 */
package com.mirodor.flagship.registration.ui;

import androidx.lifecycle.ViewModelProvider;

public final class RegistrationNameMembersInjector{
  public static void injectViewModelFactory(RegistrationNameActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
