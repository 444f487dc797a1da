package com.mirodor.flagship.core.chat.remote;

import com.mirodor.flagship.core.chat.model.ChatRequestDTO;
import com.mirodor.flagship.core.chat.model.ChatResponseDTO;

import g.a.s;

import retrofit2.z.m_2;
import retrofit2.z.q;

public interface ChatService {
  /**
   * The basePath argument fills the {basePath} placeholder, so the path is basePath followed by
   * /chat; for example, "v1" gives v1/chat.
   */
  @m_2("{basePath}/chat")
  s<ChatResponseDTO> postChat(@q(encoded = true, value = "basePath") String basePath,
                              @retrofit2.z.a ChatRequestDTO request);
}
