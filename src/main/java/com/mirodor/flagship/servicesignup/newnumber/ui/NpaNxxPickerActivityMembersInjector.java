/*
 * Assigns a ViewModelProvider.Factory to an NpaNxxPickerActivity's viewModelFactory field, ahead
 * of any read of that field.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui;

import androidx.lifecycle.ViewModelProvider;

public final class NpaNxxPickerActivityMembersInjector {
  public static void injectViewModelFactory(NpaNxxPickerActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
