/*
 * Sets the activity's viewModelFactory field to the given factory by direct assignment, with no
 * null check or copy.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

public final class DeviceCompatibilityCheckPlatformMembersInjector {
   public static void injectViewModelFactory(DeviceCompatibilityCheckPlatformActivity instance, ViewModelProvider.Factory viewModelFactory) {
      instance.viewModelFactory = viewModelFactory;
   }
}
