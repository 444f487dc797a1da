/*
 * Contract for fetching a chat token for a given platform name.
 */
package com.mirodor.flagship.core.chat.repository;

import com.mirodor.flagship.core.chat.model.ChatResponse;

import io.reactivex.Single;

public interface ChatRepository {
  Single<ChatResponse> getChatToken(String platform);
}
