/*
 * Sets the ViewModelProvider.Factory field of a RegistrationCompleteActivity to the given value,
 * null included, with no check.
 */
package com.mirodor.flagship.registration.ui;

import androidx.lifecycle.ViewModelProvider;

public final class RegistrationCompleteMembersInjector{
  public static void injectViewModelFactory(RegistrationCompleteActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
