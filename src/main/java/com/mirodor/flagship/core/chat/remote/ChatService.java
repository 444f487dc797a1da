/*
 * Retrofit definition of one POST to {basePath}/chat with the request DTO as the body;
 * encoded=true inserts basePath without escaping it, so its slashes stay path separators.
 */
package com.mirodor.flagship.core.chat.remote;

import com.mirodor.flagship.core.chat.model.ChatRequestDTO;
import com.mirodor.flagship.core.chat.model.ChatResponseDTO;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatService {
  @POST("{basePath}/chat")
  Single<ChatResponseDTO> postChat(@Path(encoded = true, value = "basePath") String basePath,
                              @retrofit2.http.Body ChatRequestDTO request);
}
