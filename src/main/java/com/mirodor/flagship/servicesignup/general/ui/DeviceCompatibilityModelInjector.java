/*
 * Static setter that stores the given ViewModelProvider.Factory in a
 * DeviceCompatibilityCheckModelPickerActivity's viewModelFactory field, overwriting any earlier
 * value.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class DeviceCompatibilityModelInjector {
  public static void injectViewModelFactory(
      DeviceCompatibilityCheckModelPickerActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
