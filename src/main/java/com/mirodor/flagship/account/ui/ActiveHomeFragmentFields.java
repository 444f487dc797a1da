/*
 * Sets ActiveHomeFragment's swrveEventManager field from outside the class, so an injector can
 * supply it after the fragment exists.
 */
package com.mirodor.flagship.account.ui;

import com.mirodor.flagship.core.swrve.EngagementListener;

// Field injection helper for ActiveHomeFragment.
public final class ActiveHomeFragmentFields {
  public static void setSwrveEventManager(ActiveHomeFragment instance, EngagementListener swrveEventManager) {
    instance.swrveEventManager = swrveEventManager;
  }
}
