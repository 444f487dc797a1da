package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.core.permissions2.PermissionResult;

// Ordinal-to-case lookup table for switches over PermissionResult.
public final class PermissionResultSwitchMap {
  /**
   * Indexed by PermissionResult ordinal. The four listed results map to cases 1 to 4, and a
   * constant added later stays 0 and falls to the default branch.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult = new int[PermissionResult.values().length];

  static {
    $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.GRANTED.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.DENIED.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.DENIED_PERMANENTLY.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$core$permissions$model$PermissionResult[PermissionResult.UNKNOWN_REQUEST_CODE.ordinal()] = 4;
  }
}
