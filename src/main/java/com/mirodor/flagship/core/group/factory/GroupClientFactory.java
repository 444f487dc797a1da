/*
 * Dagger factory whose get() constructs a GroupRepositoryImpl from a GroupApi and a GroupAdapters
 * instance.
 */
package com.mirodor.flagship.core.group.factory;

import com.mirodor.flagship.core.group.api.GroupApi;

import com.mirodor.flagship.core.group.model.GroupAdapters;

import dagger.internal.Factory;

public final class GroupClientFactory implements Factory<GroupRepositoryImpl> {
  private final javax.inject.Provider<GroupApi> apiProvider;

  private final javax.inject.Provider<GroupAdapters> adaptersProvider;

  public GroupClientFactory(javax.inject.Provider<GroupApi> apiProvider,
                            javax.inject.Provider<GroupAdapters> adaptersProvider) {
    this.apiProvider = apiProvider;
    this.adaptersProvider = adaptersProvider;
  }

  @Override
  public GroupRepositoryImpl get() {
    // Both providers are queried on every call, so each get() returns a new repository. The
    // argument order, api then adapters, must follow the GroupRepositoryImpl constructor.
    return new GroupRepositoryImpl(apiProvider.get(),
            adaptersProvider.get()
    );
  }

  public static GroupClientFactory create(javax.inject.Provider<GroupApi> apiProvider,
                                          javax.inject.Provider<GroupAdapters> adaptersProvider) {
    return new GroupClientFactory(
            apiProvider,
            adaptersProvider
    );
  }
}
