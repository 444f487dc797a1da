/*
 * Wraps the remote chat source for callers. It builds a request DTO from a platform string, maps
 * the response DTO to a ChatResponse through ChatAdapters, and applies subscribeOnIoSingle with
 * the shared SchedulerProvider.
 */
package com.mirodor.flagship.core.chat.repository

import com.mirodor.flagship.core.chat.model.ChatAdapters
import com.mirodor.flagship.core.chat.model.ChatRequestDTO
import com.mirodor.flagship.core.chat.model.ChatResponse
import com.mirodor.flagship.core.chat.remote.ChatRemoteSource
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.CallerUtils
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import timber.log.Timber

class ChatRepositoryImpl(private val chatService: ChatRemoteSource,
                            private val chatAdapters: ChatAdapters) : ChatRepository {

    private val schedulers = SchedulerProvider.getInstance()

    override fun getChatToken(platform: String): io.reactivex.Single<ChatResponse> {
        // Logged once per call to getChatToken, not once per subscription to the returned Single.
        Timber.d("[getChatToken] caller=${CallerUtils.getCaller()}")
        // Nothing is requested until the returned Single is subscribed, and the adapter mapping
        // runs on each emitted response DTO.
        return chatService
            .getChatToken(ChatRequestDTO(platform))
            .map { chatAdapters.deserializeToChatResponse(it) }
            .subscribeOnIoSingle(schedulers)
    }

}
