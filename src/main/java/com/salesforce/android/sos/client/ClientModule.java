package com.salesforce.android.sos.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.salesforce.android.service.common.liveagentclient.json.LiveAgentReconnectResponseDeserializer;
import com.salesforce.android.service.common.liveagentclient.response.ReconnectResponse;
import com.salesforce.android.sos.client.serializer.CollectionAdapter;
import com.salesforce.android.sos.liveagent.LiveAgentSosSession;

import java.util.Collection;

/**
 * Provides the Gson instance and binds one LiveAgentSosSession as both SessionClient and
 * SessionInfoSource.
 */
public class ClientModule  {
	Gson provideGson() {
		final GsonBuilder gsonBuilder = new GsonBuilder();
		// A ReconnectResponse deserializer is passed to registerTypeAdapter and a Collection adapter
		// to registerTypeHierarchyAdapter before the Gson is built.
		gsonBuilder.registerTypeAdapter(ReconnectResponse.class, new LiveAgentReconnectResponseDeserializer());
		gsonBuilder.registerTypeHierarchyAdapter(Collection.class, new CollectionAdapter());
		return gsonBuilder.create();
	}

	/**
	 * Returns the session itself, so it is the same object later bound as the SessionInfoSource.
	 */
	SessionClient provideClient(LiveAgentSosSession client) {
		return client;
	}

	// The live agent session also serves as the session info source.
	SessionInfoSource provideSessionInfoSource(LiveAgentSosSession client) {
		return client;
	}
}
