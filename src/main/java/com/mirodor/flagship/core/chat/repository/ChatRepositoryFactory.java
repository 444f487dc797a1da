/*
 * Dagger factory that builds a new ChatRepositoryImpl from a ChatRemoteSource and ChatAdapters on
 * every get() call, and resolves both providers only at that point.
 */
package com.mirodor.flagship.core.chat.repository;

import com.mirodor.flagship.core.chat.model.ChatAdapters;
import com.mirodor.flagship.core.chat.remote.ChatRemoteSource;

import dagger.internal.Factory;

public final class ChatRepositoryFactory implements Factory<ChatRepositoryImpl> {
  /**
   * Typed as the ChatRemoteSource interface, so the repository receives whichever implementation
   * is bound.
   */
  private final javax.inject.Provider<ChatRemoteSource> remoteProvider;

  private final javax.inject.Provider<ChatAdapters> adaptersProvider;

  public ChatRepositoryFactory(javax.inject.Provider<ChatRemoteSource> remoteProvider,
      javax.inject.Provider<ChatAdapters> adaptersProvider) {
    this.remoteProvider = remoteProvider;
    this.adaptersProvider = adaptersProvider;
  }

  public static ChatRepositoryFactory create(javax.inject.Provider<ChatRemoteSource> remoteProvider,
      javax.inject.Provider<ChatAdapters> adaptersProvider) {
    // Only wraps the providers; nothing is resolved here.
    return new ChatRepositoryFactory(remoteProvider, adaptersProvider);
  }

  @Override
  public ChatRepositoryImpl get() {
    return new ChatRepositoryImpl(remoteProvider.get(), adaptersProvider.get());
  }
}
