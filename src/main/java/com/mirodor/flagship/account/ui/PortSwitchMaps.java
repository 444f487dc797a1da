/*
 * Holds three int tables, one for each of NavigationTab, PortRemarkType and PortStatusType. Each
 * table maps a constant's ordinal to a case number starting at 1. All three are filled once, in
 * order, by the static initializer. A constant that is never assigned keeps slot value 0, which
 * sends a switch to its default branch.
 */
package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.account.model.PortRemarkType;
import com.mirodor.flagship.account.model.PortStatusType;
import com.mirodor.flagship.core.ui.navigation.NavigationTab;

// Ordinal-to-case lookup tables for switches over the navigation tab and port enums.
public final class PortSwitchMaps {
  /**
   * Only HOME, ACCOUNT and STORE get cases, as 1, 2 and 3. Any other NavigationTab constant reads
   * 0.
   */
  public static final int[] navigationTabCases = new int[NavigationTab.values().length];
  /**
   * portRemarkTypeCases and portStatusTypeCases are blank finals. Java requires each to be
   * assigned exactly once in the static block.
   */
  public static final int[] portRemarkTypeCases;
  public static final int[] portStatusTypeCases;

  static {
    navigationTabCases[NavigationTab.HOME.ordinal()] = 1;
    navigationTabCases[NavigationTab.ACCOUNT.ordinal()] = 2;
    navigationTabCases[NavigationTab.STORE.ordinal()] = 3;
    // Fifteen PortRemarkType constants receive cases 1 to 15 in the order written below, not in
    // the order they are declared in the enum.
    portRemarkTypeCases = new int[PortRemarkType.values().length];
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_MDN_6A.ordinal()] = 1;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_MDN_6D.ordinal()] = 2;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_ACCOUNT_NUMBER_8A.ordinal()] = 3;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_WIRELINE_INVALID_ACCOUNT_NUMBER_8A.ordinal()] = 4;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_PIN_8C.ordinal()] = 5;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_INVALID_ZIP_CODE_8D.ordinal()] = 6;
    portRemarkTypeCases[PortRemarkType.PORT_DELAYED_6H.ordinal()] = 7;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_MISSING_INFORMATION_6C.ordinal()] = 8;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_NO_CARRIER_RESPONSE_6G.ordinal()] = 9;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_OTHER_PORT_PENDING_6M.ordinal()] = 10;
    portRemarkTypeCases[PortRemarkType.PORT_CANCELLED.ordinal()] = 11;
    portRemarkTypeCases[PortRemarkType.PORT_ERROR_WIRELINE_MISSING_INFORMATION_6C.ordinal()] = 12;
    portRemarkTypeCases[PortRemarkType.GENERAL_ERROR.ordinal()] = 13;
    portRemarkTypeCases[PortRemarkType.PORT_CONFIRMED.ordinal()] = 14;
    portRemarkTypeCases[PortRemarkType.PORT_COMPLETED.ordinal()] = 15;
    // Six PortStatusType constants get cases 1 to 6. For example, PORTING_PENDING reads 4 wherever
    // it sits in the enum.
    portStatusTypeCases = new int[PortStatusType.values().length];
    portStatusTypeCases[PortStatusType.PORTING_ISSUE.ordinal()] = 1;
    portStatusTypeCases[PortStatusType.NOT_PORTING.ordinal()] = 2;
    portStatusTypeCases[PortStatusType.PORTING_STATUS_NONE.ordinal()] = 3;
    portStatusTypeCases[PortStatusType.PORTING_PENDING.ordinal()] = 4;
    portStatusTypeCases[PortStatusType.PORTING_COMPLETE.ordinal()] = 5;
    portStatusTypeCases[PortStatusType.UNKNOWN_PORTING_STATUS.ordinal()] = 6;
  }
}
