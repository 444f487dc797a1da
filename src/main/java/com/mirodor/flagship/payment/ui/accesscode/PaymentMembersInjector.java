/*
 * Writes the given PermissionHandler into a FindAtmFragment field as is, with no check and no
 * copy.
 */
package com.mirodor.flagship.payment.ui.accesscode;

import com.mirodor.flagship.core.permissions.PermissionHandler;

public final class PaymentMembersInjector{
  public static void injectPermissionsHelper(FindAtmFragment instance,
      PermissionHandler permissionsHelper) {
    instance.permissionsHelper = permissionsHelper;
  }
}
