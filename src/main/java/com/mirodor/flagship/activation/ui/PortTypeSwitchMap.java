/*
 * Holds two lookup tables that turn enum constants into small integer case numbers. Each array is
 * indexed by a constant's ordinal() and stores a label counting up from 1. Both arrays are filled
 * once, in the static initializer, when the class loads.
 */
package com.mirodor.flagship.activation.ui;

import com.mirodor.flagship.account.model.PortRemarkType;
import com.mirodor.flagship.account.model.PortStatusType;

public final class PortTypeSwitchMap {
  /**
   * Sized to the number of PortRemarkType constants at load time. Any constant not assigned below
   * keeps the default 0, which matches none of the labels 1 to 15.
   */
  public static final int[] portRemarkTypeCases = new int[PortRemarkType.values().length];
  public static final int[] portStatusTypeCases;

  static {
    // Example: if PORT_ERROR_INVALID_MDN_6A had ordinal 4, slot 4 would get 1. A lookup by that
    // ordinal then yields case 1 however the enum constants are declared.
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
    // Allocated inside the static block rather than at its declaration. The six PortStatusType
    // constants listed below get labels 1 to 6.
    portStatusTypeCases = new int[PortStatusType.values().length];
    portStatusTypeCases[PortStatusType.NOT_PORTING.ordinal()] = 1;
    portStatusTypeCases[PortStatusType.PORTING_STATUS_NONE.ordinal()] = 2;
    portStatusTypeCases[PortStatusType.PORTING_PENDING.ordinal()] = 3;
    portStatusTypeCases[PortStatusType.PORTING_COMPLETE.ordinal()] = 4;
    portStatusTypeCases[PortStatusType.UNKNOWN_PORTING_STATUS.ordinal()] = 5;
    portStatusTypeCases[PortStatusType.PORTING_ISSUE.ordinal()] = 6;
  }
}
