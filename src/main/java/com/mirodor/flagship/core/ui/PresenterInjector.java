/*
 * Static setters that store Lazy tracker wrappers into BaseActivity4 fields, so no tracker is
 * created here. The field names differ from the parameter types: analyticsManager,
 * tealiumEventTracker and tealiumPageViewTracker receive the AnalyticsTracker, TealiumFormTracker
 * and ActivityPageTracker wrappers.
 */
package com.mirodor.flagship.core.ui;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;

import com.mirodor.flagship.core.analytics.tealium.ActivityPageTracker;

import com.mirodor.flagship.core.analytics.tealium.TealiumFormTracker;

import dagger.Lazy;

/**
 * Injects the tracking dependencies into {@link BaseActivity4}.
 */
public final class PresenterInjector {

  public static void injectAnalyticsTracker(BaseActivity4 activity, Lazy<AnalyticsTracker> analyticsTracker) {
    activity.analyticsManager = analyticsTracker;
  }

  public static void injectTealiumFormTracker(BaseActivity4 activity, Lazy<TealiumFormTracker> tealiumFormTracker) {
    activity.tealiumEventTracker = tealiumFormTracker;
  }

  public static void injectActivityPageTracker(BaseActivity4 activity, Lazy<ActivityPageTracker> activityPageTracker) {
    activity.tealiumPageViewTracker = activityPageTracker;
  }
}
