/*
 * Assigns the given ViewModelProvider.Factory straight to a NewOnboardingActivity's
 * viewModelFactory field, with no checks.
 */
package com.mirodor.flagship.onboarding;

import androidx.lifecycle.ViewModelProvider;

public final class OnboardingActivityInjector {
  public static void injectViewModelFactory(NewOnboardingActivity instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
