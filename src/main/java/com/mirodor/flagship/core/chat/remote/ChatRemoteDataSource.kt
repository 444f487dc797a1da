/*
 * Sends chat token requests to a URL read from app configuration. The network call goes to
 * ChatService, and its Single is returned unchanged.
 */
package com.mirodor.flagship.core.chat.remote

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.chat.model.ChatRequestDTO
import com.mirodor.flagship.core.chat.model.ChatResponseDTO

class ChatRemoteDataSource(private val chatService: ChatService, private val appConfigRepository: ConfigSource) : ChatRemoteSource {

  /**
   * Read once at construction, so a later change to the ChatApi config section is not seen by this
   * instance.
   */
  private val chatApiUrl: String = appConfigRepository.getConfigForType(AppConfigSection.ChatApi)

  override fun getChatToken(chatRequest: ChatRequestDTO): io.reactivex.Single<ChatResponseDTO> {
    return chatService.postChat(chatApiUrl,  chatRequest)
  }
}
