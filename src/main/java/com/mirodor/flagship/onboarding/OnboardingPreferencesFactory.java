/*
 * Builds an OnboardingViewModel for Dagger from shared preferences and the remote-config
 * repository. It then passes the new instance and a Context to ContextInjector.injectContext
 * before returning it. The three providers are held as given and read only when get() runs, so
 * each call draws fresh values from them and returns a new view model.
 */
package com.mirodor.flagship.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingPreferencesFactory implements Factory<OnboardingViewModel> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<Context> contextProvider;

  public OnboardingPreferencesFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Constructor arguments are read first, in preferences-then-remote-config order. The context
    // step runs only once the object exists, so it has to stay after construction.
    OnboardingViewModel instance = new OnboardingViewModel(preferencesProvider.get(), remoteConfigRepositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static OnboardingPreferencesFactory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Context> contextProvider) {
    return new OnboardingPreferencesFactory(preferencesProvider, remoteConfigRepositoryProvider, contextProvider);
  }
}
