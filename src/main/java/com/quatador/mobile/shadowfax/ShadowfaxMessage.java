/*
 * Parses the "rmeta" entry of a Firebase RemoteMessage's data map as JSON and keeps six of its
 * string fields. A null message, a missing rmeta entry or invalid JSON all give null rather than
 * an exception. Keys missing from the JSON become empty strings.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShadowfaxMessage {
    final String messageId;
    final String publisherMessageId;
    final String sentTime;
    final String producer;
    final String logString;
    final String messageType;

    private ShadowfaxMessage(JSONObject jsonObject) {
        // Maps the short JSON keys: rid to messageId, nid to publisherMessageId, pTime to
        // sentTime, mProducer to producer and mType to messageType.
        this.messageId = jsonObject.optString("rid", "");
        this.publisherMessageId = jsonObject.optString("nid", "");
        this.sentTime = jsonObject.optString("pTime", "");
        this.producer = jsonObject.optString("mProducer", "");
        this.logString = jsonObject.optString("logString", "");
        this.messageType = jsonObject.optString("mType", "");
    }

    @Nullable
    public static ShadowfaxMessage fromRemoteMessage(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return null;
        }
        JSONObject rmetaJson = parseJson(remoteMessage.getData().get("rmeta"));
        if (rmetaJson == null) {
            return null;
        }
        return new ShadowfaxMessage(rmetaJson);
    }

    private static JSONObject parseJson(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (JSONException ex) {
            return null;
        } catch (NullPointerException ex) {
            return null;
        }
    }

}
