package com.mirodor.flagship.activation.ui;

import com.mirodor.flagship.account.model.PortRemarkType;
import com.mirodor.flagship.account.model.PortStatusType;

/**
 * Lookup tables for switching on PortRemarkType and PortStatusType. Each array is indexed by enum
 * ordinal and holds the case number for that constant.
 */
public final class PortTypeSwitchMap {
  /**
   * The array is sized from values().length, so added constants still fit. A constant not listed
   * keeps 0, which matches no case and falls to the default branch.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$PortRemarkType = new int[PortRemarkType.values().length];
  public static final int[] $SwitchMap$com$mirodor$flagship$account$model$PortStatusType;

  static {
    // Case numbers 1 to 15 follow this listing order. For example, PORT_DELAYED_6H maps to 7.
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
    // This array must be allocated before the entries below write into it.
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType = new int[PortStatusType.values().length];
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.NOT_PORTING.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_STATUS_NONE.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_PENDING.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_COMPLETE.ordinal()] = 4;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.UNKNOWN_PORTING_STATUS.ordinal()] = 5;
    $SwitchMap$com$mirodor$flagship$account$model$PortStatusType[PortStatusType.PORTING_ISSUE.ordinal()] = 6;
  }
}
