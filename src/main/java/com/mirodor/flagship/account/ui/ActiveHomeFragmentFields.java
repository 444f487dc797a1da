package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.core.swrve.EngagementListener;

// Field injection helper for ActiveHomeFragment.
public final class ActiveHomeFragmentFields {
  /**
   * Writes swrveEventManager; the name setEventBus does not match the field.
   */
  public static void setEventBus(ActiveHomeFragment instance, EngagementListener eventBus) {
    instance.swrveEventManager = eventBus;
  }
}
