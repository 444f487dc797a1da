/*
 * Injects an OnboardingPagerAdapter in two steps: first the PagerAdapter supertype injector runs,
 * then mCarouselCards is set from its provider. Each call fetches the array anew, so the adapter
 * holds whatever the provider returns at injection time.
 */
package com.salesforce.android.sos.onboarding;

import androidx.viewpager.widget.PagerAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This class injects dependencies into {@link OnboardingPagerAdapter} instances using the {@link
 * MembersInjector#injectMembers} method, after running the supertype injector.
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OnboardingPagerAdapter_MembersInjector implements MembersInjector<OnboardingPagerAdapter> {
  private final MembersInjector<PagerAdapter> supertypeInjector;

  private final Provider<Integer[]> mCarouselCardsProvider;

  public OnboardingPagerAdapter_MembersInjector(
      MembersInjector<PagerAdapter> supertypeInjector,
      Provider<Integer[]> mCarouselCardsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCarouselCardsProvider = mCarouselCardsProvider;
  }

  public static MembersInjector<OnboardingPagerAdapter> create(
      MembersInjector<PagerAdapter> supertypeInjector,
      Provider<Integer[]> mCarouselCardsProvider) {
    return new OnboardingPagerAdapter_MembersInjector(supertypeInjector, mCarouselCardsProvider);
  }

  @Override
  public void injectMembers(OnboardingPagerAdapter instance) {
    // A null target fails with a NullPointerException before either step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the supertype injector first means any PagerAdapter-level injection is complete
    // before the subclass field is set.
    supertypeInjector.injectMembers(instance);
    instance.mCarouselCards = mCarouselCardsProvider.get();
  }
}
