package com.mirodor.flagship.core.chat.repository;

import com.mirodor.flagship.core.chat.model.ChatAdapters;
import com.mirodor.flagship.core.chat.remote.ChatRemoteSource;

import d.b.e_2;

/**
 * Each get() builds a new ChatRepositoryImpl, with the remote source first and the adapters
 * second.
 */
public final class ChatRepositoryFactory implements e_2<ChatRepositoryImpl> {
  private final h.a.a<ChatRemoteSource> remoteProvider;

  /**
   * The adapters go to ChatRepositoryImpl alongside the remote source, which yields
   * ChatResponseDTO.
   */
  private final h.a.a<ChatAdapters> adaptersProvider;

  public ChatRepositoryFactory(h.a.a<ChatRemoteSource> remoteProvider,
      h.a.a<ChatAdapters> adaptersProvider) {
    this.remoteProvider = remoteProvider;
    this.adaptersProvider = adaptersProvider;
  }

  public static ChatRepositoryFactory create(h.a.a<ChatRemoteSource> remoteProvider,
      h.a.a<ChatAdapters> adaptersProvider) {
    return new ChatRepositoryFactory(remoteProvider, adaptersProvider);
  }

  @Override
  public ChatRepositoryImpl get() {
    return new ChatRepositoryImpl(remoteProvider.get(), adaptersProvider.get());
  }
}
