package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.order.model.OrderType;

// Ordinal-to-case lookup table for switches over OrderType.
public final class OrderTypeSwitchMap {
  /**
   * Indexed by OrderType ordinal. NONE, PENDING, ANTI_THEFT and DAMAGE map to cases 1 to 4, and
   * any other constant stays 0, the default branch.
   */
  public static final int[] orderTypeCases = new int[OrderType.values().length];

  static {
    orderTypeCases[OrderType.NONE.ordinal()] = 1;
    orderTypeCases[OrderType.PENDING.ordinal()] = 2;
    orderTypeCases[OrderType.ANTI_THEFT.ordinal()] = 3;
    orderTypeCases[OrderType.DAMAGE.ordinal()] = 4;
  }
}
