/*
 * Dagger factory that builds a GroupApiClient from the Retrofit GroupService and a ConfigSource.
 */
package com.mirodor.flagship.core.group.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

public final class GroupServiceFactory implements Factory<GroupApiClient> {
  private final javax.inject.Provider<GroupService> groupServiceProvider;

  private final javax.inject.Provider<ConfigSource> configSourceProvider;

  public GroupServiceFactory(javax.inject.Provider<GroupService> groupServiceProvider,
      javax.inject.Provider<ConfigSource> configSourceProvider) {
    this.groupServiceProvider = groupServiceProvider;
    this.configSourceProvider = configSourceProvider;
  }

  /**
   * Only wraps the two providers; nothing is resolved until get() is called.
   */
  public static GroupServiceFactory create(javax.inject.Provider<GroupService> groupServiceProvider,
                                           javax.inject.Provider<ConfigSource> configSourceProvider) {
    return new GroupServiceFactory(groupServiceProvider,
            configSourceProvider);
  }
  @Override
  public GroupApiClient get() {
    // Each call reads both providers and constructs a new GroupApiClient, passing the service
    // first and the config source second.
    return new GroupApiClient(groupServiceProvider.get(), configSourceProvider.get());
  }
}
