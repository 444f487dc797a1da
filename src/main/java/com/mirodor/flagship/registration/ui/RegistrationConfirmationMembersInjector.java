/*
 * Copies the given ViewModelProvider.Factory reference into a RegistrationConfirmationActivity
 * field, replacing any earlier one, without checking it.
 */
package com.mirodor.flagship.registration.ui;

import androidx.lifecycle.ViewModelProvider;

public final class RegistrationConfirmationMembersInjector{
  public static void injectViewModelFactory(RegistrationConfirmationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
