package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.core.permissions.PermissionHandler;

// Field injection helper for PrivacyAndSecurityFragment.
public final class PrivacyAndSecurityFragmentFields {
  /**
   * Assigns permissionsHelper; the parameter name trackingService does not match the field.
   */
  public static void setTrackingService(PrivacyAndSecurityFragment instance,
      PermissionHandler trackingService) {
    instance.permissionsHelper = trackingService;
  }
}
