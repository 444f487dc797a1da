package com.mirodor.flagship.core.chat.remote;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import d.b.e_2;

/**
 * Each get() builds a new ChatRemoteDataSource from the service and the config source, in that
 * order.
 */
public final class ChatServiceFactory implements e_2<ChatRemoteDataSource> {
  private final h.a.a<ChatService> serviceProvider;

  /**
   * Supplies a ConfigSource whatever the name suggests. It is passed second to
   * ChatRemoteDataSource.
   */
  private final h.a.a<ConfigSource> retrofitProvider;

  public ChatServiceFactory(h.a.a<ChatService> serviceProvider,
      h.a.a<ConfigSource> retrofitProvider) {
    this.serviceProvider = serviceProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static ChatServiceFactory create(h.a.a<ChatService> serviceProvider,
      h.a.a<ConfigSource> retrofitProvider) {
    return new ChatServiceFactory(serviceProvider, retrofitProvider);
  }

  @Override
  public ChatRemoteDataSource get() {
    return new ChatRemoteDataSource(serviceProvider.get(), retrofitProvider.get());
  }
}
