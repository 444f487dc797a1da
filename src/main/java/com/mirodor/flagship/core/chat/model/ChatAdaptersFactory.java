/*
 * Stateless Dagger factory reached via one static instance; each get call builds a new
 * ChatAdapters with no dependencies.
 */
package com.mirodor.flagship.core.chat.model;

import dagger.internal.Factory;

public final class ChatAdaptersFactory implements Factory<ChatAdapters> {
  private static final ChatAdaptersFactory instance = new ChatAdaptersFactory();

  public static ChatAdaptersFactory getInstance() {
    return instance;
  }

  @Override
  public ChatAdapters get() {
    return new ChatAdapters();
  }
}
