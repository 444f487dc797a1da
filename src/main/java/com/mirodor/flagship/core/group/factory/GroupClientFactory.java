package com.mirodor.flagship.core.group.factory;

import com.mirodor.flagship.core.group.api.GroupApi;

import com.mirodor.flagship.core.group.model.GroupAdapters;

import d.b.Factory;

/**
 * Builds a new GroupRepositoryImpl from a GroupApi and GroupAdapters on each get().
 */
public final class GroupClientFactory implements Factory<GroupRepositoryImpl> {
  private final h.a.Provider<GroupApi> apiProvider;

  private final h.a.Provider<GroupAdapters> adaptersProvider;

  public GroupClientFactory(h.a.Provider<GroupApi> apiProvider,
                            h.a.Provider<GroupAdapters> adaptersProvider) {
    this.apiProvider = apiProvider;
    this.adaptersProvider = adaptersProvider;
  }

  /**
   * Both providers are read on every call, the api first and the adapters second.
   */
  @Override
  public GroupRepositoryImpl get() {
    return new GroupRepositoryImpl(apiProvider.get(),
            adaptersProvider.get()
    );
  }

  public static GroupClientFactory create(h.a.Provider<GroupApi> apiProvider,
                                          h.a.Provider<GroupAdapters> adaptersProvider) {
    return new GroupClientFactory(
            apiProvider,
            adaptersProvider
    );
  }
}
