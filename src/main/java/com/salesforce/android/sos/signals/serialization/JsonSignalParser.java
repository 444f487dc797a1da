/*
 * Converts between JSON strings and objects of one class fixed at construction, using one Gson
 * instance. Null input gives null in both directions, and malformed JSON gives null instead of
 * throwing an exception.
 */
package com.salesforce.android.sos.signals.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonSignalParser implements SignalParser {

    private final Gson mGson;
    private final Class<?> mClass;

    public JsonSignalParser(Class<?> clazz) {
        mGson = new Gson();
        mClass = clazz;
    }

    @Override
    public Object deserialize(final String json) {
        if (json == null) {
            return null;
        }

        try {
            return mGson.fromJson(json, mClass);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public String serialize(Object o) {
        if (o == null) {
            return null;
        }

        return mGson.toJson(o, mClass);
    }
}
