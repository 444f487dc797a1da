/*
 * Stores the given Context in an OnboardingFragment's appContext field by plain assignment.
 */
package com.mirodor.flagship.onboarding;

import android.content.Context;

public final class OnboardingHelperInjector {
  public static void injectContext(OnboardingFragment instance, Context context) {
    instance.appContext = context;
  }
}
