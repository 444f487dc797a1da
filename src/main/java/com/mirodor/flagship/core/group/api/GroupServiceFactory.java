package com.mirodor.flagship.core.group.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.Factory;

/**
 * Produces a GroupApiClient, not a GroupService; GroupService is only one of its two inputs.
 */
public final class GroupServiceFactory implements Factory<GroupApiClient> {
  private final h.a.Provider<GroupService> groupServiceProvider;

  private final h.a.Provider<ConfigSource> configSourceProvider;

  public GroupServiceFactory(h.a.Provider<GroupService> groupServiceProvider,
      h.a.Provider<ConfigSource> configSourceProvider) {
    this.groupServiceProvider = groupServiceProvider;
    this.configSourceProvider = configSourceProvider;
  }

  public static GroupServiceFactory create(h.a.Provider<GroupService> groupServiceProvider,
                                           h.a.Provider<ConfigSource> configSourceProvider) {
    return new GroupServiceFactory(groupServiceProvider,
            configSourceProvider);
  }
  /**
   * Reads both providers on every call, so no client instance is reused.
   */
  @Override
  public GroupApiClient get() {
    return new GroupApiClient(groupServiceProvider.get(), configSourceProvider.get());
  }
}
