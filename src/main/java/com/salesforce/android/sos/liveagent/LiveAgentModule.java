/*
 * Supplies the LiveAgent pieces an SOS session is built from. These are a message registry for the
 * two SosClient message types, an affinity-token interceptor, a client builder wired to both, and
 * queue and session builders bound to an Android Context. Each method is called by its matching
 * Provide*Factory class. The builders are returned unbuilt, and LiveAgentSosSession finishes them.
 */
package com.salesforce.android.sos.liveagent;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.salesforce.android.service.common.liveagentclient.LiveAgentClient;
import com.salesforce.android.service.common.liveagentclient.LiveAgentMessageRegistry;
import com.salesforce.android.service.common.liveagentclient.LiveAgentSession;
import com.salesforce.android.service.common.liveagentclient.integrity.LiveAgentQueue;
import com.salesforce.android.service.common.liveagentclient.interceptor.AffinityTokenInterceptor;
import com.salesforce.android.sos.liveagent.deserializer.SosSessionInfoDeserializer;
import com.salesforce.android.sos.liveagent.response.message.SessionEndMessage;
import com.salesforce.android.sos.liveagent.response.message.SessionUpdateMessage;

@SuppressWarnings("unused")
public class LiveAgentModule {
    /**
     * These type strings are the ones LiveAgentSosSession.onMessagesResponse switches on, so the
     * two must stay in step.
     */
    LiveAgentMessageRegistry provideMessageRegistry() {
        return new LiveAgentMessageRegistry()
            .register("SosClient/SessionEnd", SessionEndMessage.class)
            .register("SosClient/SessionUpdate", SessionUpdateMessage.class);
    }

    AffinityTokenInterceptor provideAffinityTokenInterceptor() {
        return new AffinityTokenInterceptor();
    }

    LiveAgentClient.Builder provideLiveAgentClientBuilder(LiveAgentMessageRegistry registry,
        AffinityTokenInterceptor interceptor) {
        LiveAgentClient.Builder builder = new LiveAgentClient.Builder()
            .omitEmptyArraysOnSend(true)
            .liveAgentMessageRegistry(registry)
            .interceptors(interceptor);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // SosSessionInfo gets its own deserializer because it is read out of SessionUpdate message
        // data.
        gsonBuilder.registerTypeAdapter(SosSessionInfo.class, new SosSessionInfoDeserializer());
        // No pod is set here; LiveAgentSosSession adds it from SosOptions before calling build.
        return builder.gsonBuilder(gsonBuilder);
    }

    LiveAgentQueue.Builder provideLiveAgentQueue(Context context) {
        return new LiveAgentQueue.Builder().with(context);
    }

    LiveAgentSession.Builder provideLiveAgentSession(Context context) {
        return new LiveAgentSession.Builder().with(context);
    }
}
