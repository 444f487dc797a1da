/*
 * Static setter that writes the given ViewModelProvider.Factory straight into a
 * ServiceSignupCompleteActivity's viewModelFactory field, with no checks.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class CompleteActivityInjector {
  public static void injectViewModelFactory(ServiceSignupCompleteActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
