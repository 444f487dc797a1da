/*
 * Three independent static setters, each of which assigns one field of an ImeiEntryActivity: the
 * view model factory, the PermissionHandler and the TelephonyManager. None reads another field, so
 * they can be called in any order.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.telephony.TelephonyManager;

import androidx.lifecycle.ViewModelProvider;

import com.mirodor.flagship.core.permissions.PermissionHandler;

public final class ImeiEntryActivityInjector {
  public static void injectViewModelFactory(ImeiEntryActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPermissionsHelper(ImeiEntryActivity instance,
      PermissionHandler permissionsHelper) {
    instance.permissionsHelper = permissionsHelper;
  }

  public static void injectTelephonyManager(ImeiEntryActivity instance,
      TelephonyManager telephonyManager) {
    instance.telephonyManager = telephonyManager;
  }
}
