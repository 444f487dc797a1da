package com.mirodor.flagship.core.appconfig.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AppConfigRemoteService from an AppConfigApi and a ConfigSource, passed in that order.
 */
public final class AppConfigRepositoryFactory implements Factory<AppConfigRemoteService> {
  private final Provider<AppConfigApi> apiProvider;
  private final Provider<ConfigSource> cacheProvider;

  public AppConfigRepositoryFactory(
      Provider<AppConfigApi> apiProvider, Provider<ConfigSource> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  public static AppConfigRepositoryFactory create(
      Provider<AppConfigApi> apiProvider, Provider<ConfigSource> cacheProvider) {
    return new AppConfigRepositoryFactory(apiProvider, cacheProvider);
  }

  @Override
  public AppConfigRemoteService get() {
    // A new service is built per call, and both providers are asked again each time.
    return new AppConfigRemoteService(apiProvider.get(), cacheProvider.get());
  }
}
