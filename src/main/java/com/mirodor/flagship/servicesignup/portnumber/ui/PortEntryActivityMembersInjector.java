/*
 * Assigns a ViewModelProvider.Factory to the viewModelFactory field of any BaseActivity, not just
 * one particular screen.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import androidx.lifecycle.ViewModelProvider;

public final class PortEntryActivityMembersInjector {
  public static void injectViewModelFactory(BaseActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
