/*
 * Maps PermissionResult constants to case numbers for a switch: GRANTED 1, DENIED 2,
 * DENIED_PERMANENTLY 3, UNKNOWN_REQUEST_CODE 4. Any constant not listed reads 0 and reaches the
 * switch's default branch.
 */
package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.core.permissions2.PermissionResult;

// Ordinal-to-case lookup table for switches over PermissionResult.
public final class PermissionResultSwitchMap {
  public static final int[] permissionResultCases = new int[PermissionResult.values().length];

  static {
    permissionResultCases[PermissionResult.GRANTED.ordinal()] = 1;
    permissionResultCases[PermissionResult.DENIED.ordinal()] = 2;
    permissionResultCases[PermissionResult.DENIED_PERMANENTLY.ordinal()] = 3;
    permissionResultCases[PermissionResult.UNKNOWN_REQUEST_CODE.ordinal()] = 4;
  }
}
