package com.mirodor.flagship.core.chat.model

import com.squareup.moshi.JsonClass

/** The chat token response as sent: the chat token and its id, either of which may be missing. */
@JsonClass(generateAdapter = true)
data class ChatResponseDTO(val token: String?, val id: String?)
