/*
 * Assigns a ViewModelProvider.Factory to a PortConfirmationActivity's viewModelFactory field,
 * ahead of any read of that field.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import androidx.lifecycle.ViewModelProvider;

public final class PortConfirmationActivityMembersInjector {
  public static void injectViewModelFactory(PortConfirmationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
