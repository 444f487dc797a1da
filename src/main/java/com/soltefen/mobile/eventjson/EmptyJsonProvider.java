/*
 * Shared JsonConvertible that yields a new, empty JSONObject on every call, for events that carry
 * no data.
 */
package com.soltefen.mobile.eventjson;

import org.json.JSONObject;

public final class EmptyJsonProvider implements JsonConvertible {
    public static final JsonConvertible INSTANCE = new EmptyJsonProvider();

    private EmptyJsonProvider() {
    }

    @Override
    public final JSONObject toJson() {
        return new JSONObject();
    }
}
