/*
 * Writes JSON like its parent, but drops excluded keys and replaces the values of overridden keys;
 * key() records the decision in three fields, and the next value() call applies it and then clears
 * it.
 */
package com.soltefen.mobile.util;

import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public final class FilteredJsonStringer extends JSONStringer {

    private final Map<String, Object> overrideValues;
    private final Collection<String> excludedKeys;

    private boolean keyMatched = false;
    private boolean skipValue = false;

    private Object pendingValue = null;

    FilteredJsonStringer(Map<String, Object> overrideValues,
                             Collection<String> excludedKeys) {
        this.overrideValues = overrideValues;
        this.excludedKeys = excludedKeys;
    }


    @Override
    public final JSONStringer key(String key) throws JSONException {
        // An excluded key is never written, and exclusion wins over an override for the same key.
        if (excludedKeys.contains(key)) {
            this.skipValue = true;
        } else {
            if (this.overrideValues.containsKey(key)) {
                this.keyMatched = true;
                // A key mapped to null still counts as matched, so null is written in place of the
                // caller's value.
                this.pendingValue = this.overrideValues.get(key);
            }
            super.key(key);
        }
        return this;
    }

    @Override
    public final JSONStringer value(Object value) throws JSONException {
        try {
            // If the key matched an override value, then use it
            final Object pendingValue = this.keyMatched ? this.pendingValue : value;
            if (!this.skipValue)
                super.value(pendingValue);
            return this;
        } finally {
            // Reset in finally so one key's decision never leaks into the next pair.
            this.skipValue = false;
            this.keyMatched = false;
            this.pendingValue = null;
        }
    }
}
