/*
 * Contract for fetching a chat token: one request DTO goes in, and a Single of the response DTO
 * comes out.
 */
package com.mirodor.flagship.core.chat.remote;

import com.mirodor.flagship.core.chat.model.ChatRequestDTO;
import com.mirodor.flagship.core.chat.model.ChatResponseDTO;

import io.reactivex.Single;

public interface ChatRemoteSource {
  Single<ChatResponseDTO> getChatToken(ChatRequestDTO request);
}
