/*
 * Wraps another push listener and forwards each message at most once. It builds a {"meta": {...}}
 * object from the message's "meta" data entry. That object is checked against the shared
 * PushMessageDeduplicator and recorded before the message is passed on. Messages without a
 * readable meta are dropped.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.messaging.RemoteMessage;
import com.quatador.mobile.shadowfax.push.AccountTransformerFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DedupingPushListener implements AccountTransformerFactory.MessageListener {
    private AccountTransformerFactory.MessageListener delegate;
    /**
     * Process-wide deduplicator, so every wrapper shares the same remembered ids.
     */
    private PushMessageDeduplicator deduplicator;

    DedupingPushListener(@NonNull AccountTransformerFactory.MessageListener delegate,
                         @NonNull Context context) {
        this.delegate = delegate;
        this.deduplicator = PushMessageDeduplicator.getInstance(context);
    }

    /**
     * The check comes before recording, and recording comes before forwarding, so a repeat
     * arriving during the delegate's handling is already seen as duplicate. A null, meta-less or
     * unparsable message never reaches the delegate.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        final JSONObject json = buildMetaJson(remoteMessage);
        if (json != null && !deduplicator.isDuplicate(json)) {
            deduplicator.recordMessage(json);
            delegate.onMessageReceived(remoteMessage);
        }
    }

    /**
     * Returns null for empty data, a missing "meta" key or meta text that is not a JSON object.
     * Otherwise it returns the parsed meta nested under "meta", the shape the deduplicator reads.
     */
    @VisibleForTesting
    JSONObject buildMetaJson(RemoteMessage remoteMessage) {
        final Map<String, String> dataMap = remoteMessage.getData();
        if (dataMap == null || dataMap.isEmpty()) {
            return null;
        }
        try {
            final String meta = dataMap.get("meta");
            if (meta == null) {
                return null;
            }
            JSONObject result = new JSONObject();
            result.put("meta", new JSONObject(meta));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
