/*
 * Static setter that stores the given ViewModelProvider.Factory in a
 * DeviceCompatibilityCheckCarrierPickerActivity's viewModelFactory field, overwriting any earlier
 * value.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class DeviceCompatibilityCarrierInjector {
  public static void injectViewModelFactory(
      DeviceCompatibilityCheckCarrierPickerActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
