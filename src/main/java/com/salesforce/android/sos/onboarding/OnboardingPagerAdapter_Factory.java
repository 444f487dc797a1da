/*
 * Creates an OnboardingPagerAdapter with its no-argument constructor and fills mCarouselCards
 * through the given MembersInjector before returning it.
 */
package com.salesforce.android.sos.onboarding;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * This factory creates {@link OnboardingPagerAdapter} instances using the provided {@link
 * MembersInjector#injectMembers} implementation.
 */
public final class OnboardingPagerAdapter_Factory implements Factory<OnboardingPagerAdapter> {
  private final MembersInjector<OnboardingPagerAdapter> membersInjector;

  public OnboardingPagerAdapter_Factory(MembersInjector<OnboardingPagerAdapter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public OnboardingPagerAdapter get() {
    OnboardingPagerAdapter instance = new OnboardingPagerAdapter();
    // Without this step mCarouselCards stays null, and getCount would throw a
    // NullPointerException.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OnboardingPagerAdapter> create(
      MembersInjector<OnboardingPagerAdapter> membersInjector) {
    return new OnboardingPagerAdapter_Factory(membersInjector);
  }
}
