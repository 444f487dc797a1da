/*
 * Dagger factory that builds a new AppConfigRemoteService on each get call, passing the
 * AppConfigApi and the ConfigSource fetched from their providers in that order.
 */
package com.mirodor.flagship.core.appconfig.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigRepositoryFactory implements Factory<AppConfigRemoteService> {
  private final Provider<AppConfigApi> apiProvider;
  /**
   * Supplies the ConfigSource, passed as the second constructor argument of
   * AppConfigRemoteService.
   */
  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public AppConfigRepositoryFactory(
      Provider<AppConfigApi> apiProvider, Provider<ConfigSource> appConfigRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static AppConfigRepositoryFactory create(
      Provider<AppConfigApi> apiProvider, Provider<ConfigSource> appConfigRepositoryProvider) {
    return new AppConfigRepositoryFactory(apiProvider, appConfigRepositoryProvider);
  }

  /**
   * Keeps no built instance, so each call returns a distinct service object.
   */
  @Override
  public AppConfigRemoteService get() {
    return new AppConfigRemoteService(apiProvider.get(), appConfigRepositoryProvider.get());
  }
}
