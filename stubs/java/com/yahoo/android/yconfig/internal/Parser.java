// Stand-in for the yconfig SDK's value parser (see ConfigManager): turns a stored experiment value
// into JSON; a JSON value stays as it is, a string is parsed, a map or a collection is wrapped.
package com.yahoo.android.yconfig.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collection;
import java.util.Map;

public final class Parser {
    private Parser() {
    }

    public static Object toJSON(Object value) throws JSONException {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value);
        }
        return new JSONTokener(value.toString()).nextValue();
    }
}
