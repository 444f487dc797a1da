package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.order.model.OrderType;

// Ordinal-to-case lookup table for switches over OrderType.
public final class OrderTypeSwitchMap {
  /**
   * Indexed by OrderType ordinal. NONE, PENDING, ANTI_THEFT and DAMAGE map to cases 1 to 4, and
   * any other constant stays 0, the default branch.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$order$model$OrderType = new int[OrderType.values().length];

  static {
    $SwitchMap$com$mirodor$flagship$order$model$OrderType[OrderType.NONE.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$order$model$OrderType[OrderType.PENDING.ordinal()] = 2;
    $SwitchMap$com$mirodor$flagship$order$model$OrderType[OrderType.ANTI_THEFT.ordinal()] = 3;
    $SwitchMap$com$mirodor$flagship$order$model$OrderType[OrderType.DAMAGE.ordinal()] = 4;
  }
}
