/*
 * Static setter that places the given ViewModelProvider.Factory into an ImeiCompleteActivity's
 * viewModelFactory field, overwriting any earlier value.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class ImeiCompleteActivityInjector {
  public static void injectViewModelFactory(ImeiCompleteActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
