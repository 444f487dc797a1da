/*
 * Two tables indexed by AccountStatus ordinal, each mapping Preactive to 1 and Lapsed to 2; every
 * other status reads 0. The second table is a blank final, so it has to be assigned exactly once
 * in the static block.
 */
package com.mirodor.flagship.core.ui;

/*
 * Ordinal lookup tables for switch statements over AccountStatus.
 * */
public final class SubscriptionStatusSwitchMap {
  public static final int[] subscriptionStatusCases = new int[AccountStatus.values().length];
  public static final int[] subscriptionStatusCases2;

  static {
    subscriptionStatusCases[AccountStatus.Preactive.ordinal()] = 1;
    subscriptionStatusCases[AccountStatus.Lapsed.ordinal()] = 2;
    subscriptionStatusCases2 = new int[AccountStatus.values().length];
    subscriptionStatusCases2[AccountStatus.Preactive.ordinal()] = 1;
    subscriptionStatusCases2[AccountStatus.Lapsed.ordinal()] = 2;
  }
}
