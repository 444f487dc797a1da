package com.mirodor.flagship.core.chat.remote;

import com.mirodor.flagship.core.chat.model.ChatRequestDTO;
import com.mirodor.flagship.core.chat.model.ChatResponseDTO;

import g.a.s;

public interface ChatRemoteSource {
  /**
   * Works on DTO types only. ChatRepository exposes ChatResponse instead.
   */
  s<ChatResponseDTO> sendMessage(ChatRequestDTO request);
}
