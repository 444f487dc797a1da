/*
 * Builds an OnboardingManager with its no-argument constructor and then fills its fields through
 * the supplied MembersInjector, so each instance returned by get() is injected.
 */
package com.salesforce.android.sos.onboarding;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * This factory creates {@link OnboardingManager} instance using the provided {@link
 * MembersInjector#injectMembers} implementation.
 */
public final class OnboardingManager_Factory implements Factory<OnboardingManager> {
  private final MembersInjector<OnboardingManager> membersInjector;

  public OnboardingManager_Factory(MembersInjector<OnboardingManager> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public OnboardingManager get() {
    OnboardingManager instance = new OnboardingManager();
    // Skipping this leaves mBus null, so setup() would throw.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OnboardingManager> create(
      MembersInjector<OnboardingManager> membersInjector) {
    return new OnboardingManager_Factory(membersInjector);
  }
}
