/*
 * Gson serializer that turns a collection into a JSON array. Each element goes through the
 * serialization context, so element types use whatever adapters Gson has for them.
 */
package com.salesforce.android.sos.client.serializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Json serializer for a collection; empty collections serialize to null.
 */
public class CollectionAdapter implements JsonSerializer<Collection<?>> {

    @Override
    public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext context) {
        // A null collection and an empty one give the same output, so the receiver cannot tell
        // them apart.
        if (src == null || src.isEmpty()) {
            return null;
        }

        final JsonArray array = new JsonArray();

        for (Object child : src) {
            // context.serialize turns a null element into JSON null, so null entries stay in the
            // array.
            array.add(context.serialize(child));
        }

        return array;
    }
}
