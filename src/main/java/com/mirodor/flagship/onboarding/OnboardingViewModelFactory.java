/*
 * Supplies an OnboardingIntentSource to Dagger, built from an AccountRepository and a
 * RemoteConfigRepository taken from two providers.
 */
package com.mirodor.flagship.onboarding;

import account.impl.AccountRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingViewModelFactory implements Factory<OnboardingIntentSource> {
  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  public OnboardingViewModelFactory(Provider<AccountRepository> repositoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  @Override
  public OnboardingIntentSource get() {
    // Each call reads both providers at that moment and constructs a new OnboardingIntentSource.
    // Nothing is cached here, and the arguments go in repository-then-remote-config order.
    return new OnboardingIntentSource(repositoryProvider.get(), remoteConfigRepositoryProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers and reads neither of them.
   */
  public static OnboardingViewModelFactory create(Provider<AccountRepository> repositoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new OnboardingViewModelFactory(repositoryProvider, remoteConfigRepositoryProvider);
  }
}
