/*
 * Static setter that stores the given ViewModelProvider.Factory in a SingleFaqActivity's
 * viewModelFactory field, overwriting any earlier value.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class SingleFaqActivityInjector {
  public static void injectViewModelFactory(SingleFaqActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
