/*
 * Assigns the supplied ViewModelProvider.Factory to a RegistrationEmailActivity field directly,
 * accepting null and replacing any earlier value.
 */
package com.mirodor.flagship.registration.ui;

import androidx.lifecycle.ViewModelProvider;

public final class RegistrationEmailMembersInjector{
  public static void injectViewModelFactory(RegistrationEmailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
