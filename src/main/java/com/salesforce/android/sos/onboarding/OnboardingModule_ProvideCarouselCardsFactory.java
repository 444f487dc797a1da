/*
 * Supplies the array of onboarding card layouts by calling OnboardingModule.provideCarouselCards
 * with the SosConfiguration fetched from the provider on each get call.
 */
package com.salesforce.android.sos.onboarding;

import com.salesforce.android.sos.api.SosConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This factory creates instances of {@link Integer[]} by invoking the {@link
 * OnboardingModule#provideCarouselCards} method.
 */
public final class OnboardingModule_ProvideCarouselCardsFactory implements Factory<Integer[]> {
  private final OnboardingModule module;

  private final Provider<SosConfiguration> configurationProvider;

  public OnboardingModule_ProvideCarouselCardsFactory(
      OnboardingModule module, Provider<SosConfiguration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Integer[] get() {
    Integer[] provided = module.provideCarouselCards(configurationProvider.get());
    // A configuration that returns null layouts is rejected here with a NullPointerException, so
    // consumers never receive a null array; an empty array still passes.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Integer[]> create(
      OnboardingModule module, Provider<SosConfiguration> configurationProvider) {
    return new OnboardingModule_ProvideCarouselCardsFactory(module, configurationProvider);
  }
}
