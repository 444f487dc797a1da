/*
 * Assigns a ViewModelProvider.Factory to a ZipCodeEntryActivity's viewModelFactory field, ahead of
 * any read of that field.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui;

import androidx.lifecycle.ViewModelProvider;

public final class ZipCodeEntryActivityMembersInjector {
  public static void injectViewModelFactory(ZipCodeEntryActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
