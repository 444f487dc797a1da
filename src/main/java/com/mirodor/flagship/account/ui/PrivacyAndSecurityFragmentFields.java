/*
 * Sets PrivacyAndSecurityFragment's permissionsHelper field from outside the class, so an injector
 * can supply it.
 */
package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.core.permissions.PermissionHandler;

// Field injection helper for PrivacyAndSecurityFragment.
public final class PrivacyAndSecurityFragmentFields {
  public static void setPermissionsHelper(PrivacyAndSecurityFragment instance,
      PermissionHandler permissionsHelper) {
    instance.permissionsHelper = permissionsHelper;
  }
}
