package com.mirodor.flagship.core.chat.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

/**
 * Each get() builds a new ChatRemoteDataSource from the service and the config source, in that
 * order.
 */
public final class ChatServiceFactory implements Factory<ChatRemoteDataSource> {
  private final javax.inject.Provider<ChatService> serviceProvider;

  /**
   * Supplies a ConfigSource whatever the name suggests. It is passed second to
   * ChatRemoteDataSource.
   */
  private final javax.inject.Provider<ConfigSource> retrofitProvider;

  public ChatServiceFactory(javax.inject.Provider<ChatService> serviceProvider,
      javax.inject.Provider<ConfigSource> retrofitProvider) {
    this.serviceProvider = serviceProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static ChatServiceFactory create(javax.inject.Provider<ChatService> serviceProvider,
      javax.inject.Provider<ConfigSource> retrofitProvider) {
    return new ChatServiceFactory(serviceProvider, retrofitProvider);
  }

  @Override
  public ChatRemoteDataSource get() {
    return new ChatRemoteDataSource(serviceProvider.get(), retrofitProvider.get());
  }
}
