package com.mirodor.flagship.core.chat.repository;

import com.mirodor.flagship.core.chat.model.ChatResponse;

import g.a.s;

public interface ChatRepository {
  /**
   * Returns the model ChatResponse, not the ChatResponseDTO the remote source yields.
   */
  s<ChatResponse> loadHistory(String id);
}
