/*
 * Dagger factory that builds a NoOpCacheCleaner from an AppConfigRepository on every get call.
 */
package com.mirodor.flagship.core.cache;

import com.mirodor.flagship.core.appconfig.remote.AppConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackerFactory implements Factory<NoOpCacheCleaner> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public TrackerFactory(Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static TrackerFactory create(Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new TrackerFactory(appConfigRepositoryProvider);
  }

  /**
   * The provider is resolved here, not in the constructor, so the repository is only looked up
   * when a cleaner is requested.
   */
  @Override
  public NoOpCacheCleaner get() {
    return new NoOpCacheCleaner(appConfigRepositoryProvider.get());
  }
}
