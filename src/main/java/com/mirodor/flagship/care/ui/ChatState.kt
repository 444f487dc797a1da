package com.mirodor.flagship.care.ui

import com.salesforce.android.chat.core.model.AvailabilityState
import com.salesforce.android.chat.ui.ChatUIClient
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.chat.model.ChatResponse
import com.mirodor.flagship.core.ui.MessageState

/**
 * States the chat goes through while loading.
 */
sealed class ChatState : MessageState() {
    /**
     * Idle state.
     */
    object Idle : ChatState()

    /**
     * Salesforce chat token data.
     */
    data class SalesforceToken(val chatToken: ChatResponse?) : ChatState()

    /**
     * Carries the user together with the chat token, and either can be null, so consumers must
     * handle both missing.
     */
    data class AccountData(val user: User?, val token: ChatResponse?) : ChatState()

    /**
     * The availability for live chat.
     */
    data class LiveChatAvailability(val status: AvailabilityState) : ChatState()

    /**
     * The session has ended.
     */
    data class SessionEnded(val url: String) : ChatState()

    /**
     * The Salesforce service chat client.
     */
    data class ServiceChat(val client: ChatUIClient) : ChatState()

}
