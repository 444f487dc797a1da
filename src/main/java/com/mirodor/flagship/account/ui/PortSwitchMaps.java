package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.PortRemarkType;
import com.mirodor.flagship.account.model.PortStatusType;
import com.mirodor.flagship.core.ui.navigation.NavigationTab;

// Ordinal-to-case lookup tables for switches over the navigation tab and port enums.
public final class PortSwitchMaps {
  /**
   * Each table is indexed by the enum's ordinal() and holds a case label. A slot left at 0 selects
   * the default branch. Sizing by values().length means a constant added later gets 0 rather than
   * an out-of-bounds index.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab = new int[NavigationTab.values().length];
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType;
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$PortStatusType;

  static {
    // Filled from the current ordinals at class initialization, so reordering NavigationTab
    // constants keeps the mapping. Only HOME, ACCOUNT and STORE have cases.
    $SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab[NavigationTab.HOME.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab[NavigationTab.ACCOUNT.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$core$ui$navigation$NavigationTab[NavigationTab.STORE.ordinal()] = 3;
    // Fifteen PortRemarkType constants get labels 1 to 15, and any other constant falls to the
    // default branch.
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType = new int[PortRemarkType.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_INVALID_MDN_6A.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_INVALID_MDN_6D.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_INVALID_ACCOUNT_NUMBER_8A.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_WIRELINE_INVALID_ACCOUNT_NUMBER_8A.ordinal()] = 4;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_INVALID_PIN_8C.ordinal()] = 5;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_INVALID_ZIP_CODE_8D.ordinal()] = 6;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_DELAYED_6H.ordinal()] = 7;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_MISSING_INFORMATION_6C.ordinal()] = 8;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_NO_CARRIER_RESPONSE_6G.ordinal()] = 9;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_OTHER_PORT_PENDING_6M.ordinal()] = 10;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_CANCELLED.ordinal()] = 11;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_ERROR_WIRELINE_MISSING_INFORMATION_6C.ordinal()] = 12;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.GENERAL_ERROR.ordinal()] = 13;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_CONFIRMED.ordinal()] = 14;
    $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType[PortRemarkType.PORT_COMPLETED.ordinal()] = 15;
    // The values are case labels, not ordinals, so they need not match the order in which
    // PortStatusType declares its constants.
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType = new int[PortStatusType.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_ISSUE.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.NOT_PORTING.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_STATUS_NONE.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_PENDING.ordinal()] = 4;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_COMPLETE.ordinal()] = 5;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.UNKNOWN_PORTING_STATUS.ordinal()] = 6;
  }
}
