/*
 * Holds a chat token and id; either may be null.
 */
package com.mirodor.flagship.core.chat.model

data class ChatResponse(val token: String?, val id: String?)
