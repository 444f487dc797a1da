/*
 * Moshi adapter method that maps a parsed ChatResponseDTO to ChatResponse, copying id and token.
 */
package com.mirodor.flagship.core.chat.model

import com.squareup.moshi.FromJson

class ChatAdapters {
    @FromJson
    fun deserializeToChatResponse(value: ChatResponseDTO): ChatResponse = ChatResponse(
        id = value.id,
        token = value.token
    )
}
