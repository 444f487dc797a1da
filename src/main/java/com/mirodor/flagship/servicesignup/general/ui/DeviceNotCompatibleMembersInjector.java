/*
 * Sets the activity's viewModelFactory field to the given factory by direct assignment, with no
 * null check or copy.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class DeviceNotCompatibleMembersInjector {
   public static void injectViewModelFactory(DeviceNotCompatibleActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
