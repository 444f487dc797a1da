/*
 * Builds Salesforce chat configuration builders from the environment's chat settings and wraps
 * ChatUI client creation in an RxJava Single. A caller takes a builder from
 * buildConfigurationBuilder, builds a ChatConfiguration and passes it to createClient along with
 * its listeners. The Single then emits the client with both session listeners attached, or the
 * error from client creation.
 */
package com.mirodor.flagship.core.chat

import android.content.Context
import com.salesforce.android.chat.core.ChatConfiguration
import com.salesforce.android.chat.core.SessionInfoListener
import com.salesforce.android.chat.core.SessionStateListener
import com.salesforce.android.chat.ui.ChatEventListener
import com.salesforce.android.chat.ui.ChatUI
import com.salesforce.android.chat.ui.ChatUIClient
import com.salesforce.android.chat.ui.ChatUIConfiguration
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import io.reactivex.Single

class ChatLauncher(environmentRepository: ServiceConfig) {
    /**
     * The settings object is fetched once at construction, and every later builder reads its chat
     * fields.
     */
    private val environment = environmentRepository.settings

    init {
        // Primary configuration builder; the result is not kept
        ChatConfiguration
            .Builder(environment.salesforceChat.orgId, environment.salesforceChat.buttonId,
                environment.salesforceChat.deploymentId, environment.salesforceChat.liveAgentPod)
    }

    /**
     * True selects buttonId and false selects buttonId2. The org, deployment and pod values are
     * the same either way, and callers get the builder so they can add options before building.
     */
    fun buildConfigurationBuilder(usePrimaryButton: Boolean): ChatConfiguration.Builder {
        return if (usePrimaryButton)
            ChatConfiguration
                .Builder(environment.salesforceChat.orgId, environment.salesforceChat.buttonId,
                    environment.salesforceChat.deploymentId, environment.salesforceChat.liveAgentPod)
        else
            ChatConfiguration
                .Builder(environment.salesforceChat.orgId, environment.salesforceChat.buttonId2,
                    environment.salesforceChat.deploymentId, environment.salesforceChat.liveAgentPod)
    }

    fun createClient(applicationContext: Context,
                     chatConfigurator: ChatConfiguration,
                     chatEventListener: ChatEventListener,
                     sessionStateListener: SessionStateListener,
                     sessionInfoListener: SessionInfoListener,
                     preChatEnabled: Boolean): Single<ChatUIClient> {
        // Single.create runs this block on every subscription, so each subscriber configures
        // ChatUI and creates its own client. A false preChatEnabled disables the pre-chat view.
        // Success is emitted only after both session listeners are added, and a creation error is
        // forwarded unchanged.
        return Single.create { emitter ->
            ChatUI.configure(
                ChatUIConfiguration.Builder()
                .chatConfiguration(chatConfigurator)
                .chatEventListener(chatEventListener)
                .disablePreChatView(!preChatEnabled)
                .build()
                )
                .createClient(applicationContext)
                .map { client ->
                    emitter.onSuccess(client.addSessionStateListener(sessionStateListener)
                        .addSessionInfoListener(sessionInfoListener))
                }
                .onError { _, throwable -> emitter.onError(throwable) }
        }
    }
}
