package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup tables for switch statements over AccountStatus.
 * */
public final class SubscriptionStatusSwitchMap {
  /**
   * Only Preactive and Lapsed get labels. Every other status keeps 0 and reaches the default case.
   */
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$SubscriptionStatus = new int[AccountStatus.values().length];
  public static final int[] $SwitchMap$com$mirodor$flagship$core$ui$SubscriptionStatus$;

  static {
    $SwitchMap$com$mirodor$flagship$core$ui$SubscriptionStatus[AccountStatus.Preactive.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$SubscriptionStatus[AccountStatus.Lapsed.ordinal()] = 2;
    // Built the same way as the first table, with Preactive as 1 and Lapsed as 2.
    $SwitchMap$com$mirodor$flagship$core$ui$SubscriptionStatus$ = new int[AccountStatus.values().length];
    $SwitchMap$com$mirodor$flagship$core$ui$SubscriptionStatus$[AccountStatus.Preactive.ordinal()] = 1;
    $SwitchMap$com$mirodor$flagship$core$ui$SubscriptionStatus$[AccountStatus.Lapsed.ordinal()] = 2;
  }
}
