/*
 * Turns a session JSON object into a SosSessionInfo in two passes: a plain Gson fills the
 * annotated fields, then the "meta" member, which holds a Meta as an embedded JSON string, is
 * parsed on its own and attached with setMeta.
 */
package com.salesforce.android.sos.liveagent.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.liveagent.SosSessionInfo;

import java.lang.reflect.Type;

public class SosSessionInfoDeserializer implements JsonDeserializer<SosSessionInfo> {
    private static final Gson GSON = new Gson();

    @Override
    public SosSessionInfo deserialize(JsonElement json,
                                      Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        SosSessionInfo sosSessionInfo = GSON.fromJson(json, SosSessionInfo.class);

        String metaRaw = null;
        // The raw object is read again to reach "meta", which no SosSessionInfo field maps.
        final JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("meta")) {
            metaRaw = jsonObject.get("meta").getAsString();
        }
        // A missing or empty "meta" string still gets a default Meta rather than leaving the field
        // unset.
        if (metaRaw == null || metaRaw.isEmpty()) {
            sosSessionInfo.setMeta(new Meta());
        } else {
            sosSessionInfo.setMeta(GSON.fromJson(metaRaw, Meta.class));
        }

        return sosSessionInfo;
    }
}
