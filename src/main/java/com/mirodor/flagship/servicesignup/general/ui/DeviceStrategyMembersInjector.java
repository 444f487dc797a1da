/*
 * Sets the activity's viewModelFactory field to the given factory by direct assignment, with no
 * null check.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class DeviceStrategyMembersInjector {
   public static void injectViewModelFactory(DeviceStrategyActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
