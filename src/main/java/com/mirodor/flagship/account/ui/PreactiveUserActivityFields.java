/*
 * Lets an injector set two PreactiveUserActivity fields from outside the class, the telephony
 * manager and the permission handler. Each is set by a separate static method, and nothing
 * requires them to be called in any particular order.
 */
package com.mirodor.flagship.account.ui;

import android.telephony.TelephonyManager;

import com.mirodor.flagship.core.permissions.PermissionHandler;

// Field injection helpers for PreactiveUserActivity.
public final class PreactiveUserActivityFields {
  public static void setTelephonyManager(PreactiveUserActivity instance,
      TelephonyManager telephonyManager) {
    instance.telephonyManager = telephonyManager;
  }

  public static void setPermissionsHelper(PreactiveUserActivity instance, PermissionHandler permissionsHelper) {
    instance.permissionsHelper = permissionsHelper;
  }
}
