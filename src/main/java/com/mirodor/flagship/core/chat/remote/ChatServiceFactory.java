/*
 * Dagger factory that builds a new ChatRemoteDataSource from a ChatService and a ConfigSource on
 * every get() call; nothing is cached here.
 */
package com.mirodor.flagship.core.chat.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

public final class ChatServiceFactory implements Factory<ChatRemoteDataSource> {
  private final javax.inject.Provider<ChatService> serviceProvider;

  /**
   * Supplies a ConfigSource. It is passed second to
   * ChatRemoteDataSource.
   */
  private final javax.inject.Provider<ConfigSource> appConfigRepositoryProvider;

  public ChatServiceFactory(javax.inject.Provider<ChatService> serviceProvider,
      javax.inject.Provider<ConfigSource> appConfigRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  /**
   * Only stores the providers; neither one is resolved until get().
   */
  public static ChatServiceFactory create(javax.inject.Provider<ChatService> serviceProvider,
      javax.inject.Provider<ConfigSource> appConfigRepositoryProvider) {
    return new ChatServiceFactory(serviceProvider, appConfigRepositoryProvider);
  }

  @Override
  public ChatRemoteDataSource get() {
    // Both providers are resolved here, so a failure in either one surfaces when the data source
    // is requested.
    return new ChatRemoteDataSource(serviceProvider.get(), appConfigRepositoryProvider.get());
  }
}
