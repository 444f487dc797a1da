/*
 * A JSONObject that records every key put into it, or passed in at construction, and serializes
 * itself through a FilteredJsonStringer given override values and excluded keys. The static
 * sanitize helpers first turn an incoming map into JSON-ready values. Boxed primitives stay as
 * they are, enums become their names, collections become lists and nested maps are sanitized
 * again. Any other value, null included, becomes JSONObject.NULL.
 */
package com.soltefen.mobile.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FilteredJsonObject extends JSONObject {
    private final Collection<String> keys;
    private final Map<String,Object> overrides;
    private final Collection<String> excludedKeys;

    public FilteredJsonObject(Map<String,Object> overrideValues, Collection<String> excludedKeys) {
        super();
        keys = new HashSet<>();
        this.overrides=overrideValues;
        this.excludedKeys = excludedKeys;
    }

    public FilteredJsonObject(Map<String,Object> fieldsData, Map<String,Object> overrideValues,Collection<String> excludedKeys) {
        super(sanitizeMap(fieldsData));
        // Keys come from the raw map and match those sanitizeMap kept, since a non-String key
        // would already have thrown.
        this.keys = new HashSet<>(fieldsData.keySet());
        this.overrides=overrideValues;
        this.excludedKeys = excludedKeys;
    }

    private static Object sanitizeValue(Object val) {
        if ((val instanceof Boolean) ||
                (val instanceof Byte) ||
                (val instanceof Character) ||
                (val instanceof Double) ||
                (val instanceof Float) ||
                (val instanceof Integer) ||
                (val instanceof Long) ||
                (val instanceof Short)) {
            return val;
        }

        else if (val instanceof String) {
            String sval = (String)val;
            // On API level 18 and below, a string containing a slash or colon is wrapped in single
            // quotes, so "a/b" becomes "'a/b'"; other strings pass unchanged.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 && (sval.contains("/") || sval.contains(":"))) {
                return "'" + sval + "'";
            }
            else {
                return sval;
            }
        }

        else if (val instanceof Enum) {
            return ((Enum)val).name();
        }
        else if (val instanceof Collection) {
            return sanitizeCollection((Collection<?>)val);
        }
        else if (val instanceof Map) {
            return sanitizeMap((Map)val);
        }
        else {
            // Values of other types, such as a JSONObject or a Date, are not converted and become
            // JSON null.
            return JSONObject.NULL;
        }
    }

    private static Collection<Object> sanitizeCollection(Collection<?> vals) {
        List<Object> output = new ArrayList<>();
        for (Object val : vals) {
            output.add(sanitizeValue(val));
        }
        return output;
    }

    private static Map<String,Object> sanitizeMap(Map<?,?> inmap) {
        Map<String,Object> outmap = new HashMap<>();
        for (Map.Entry<?,?> entry : inmap.entrySet()) {
            Object key = entry.getKey();
            String keyStr = (key instanceof String) ? (String)key : null;
            if (keyStr == null) {
                // Every key must be a String; a map with any other key is rejected whole.
                throw new IllegalArgumentException("Only maps with String key are supported");
            }
            outmap.put(keyStr, sanitizeValue(entry.getValue()));
        }
        return outmap;
    }
    /**
     * Called by each put override, so every key written is remembered for toString.
     */
    private void addKey(String key) {
        keys.add(key);
    }

    @Override
    public final JSONObject put(String name, double value) throws JSONException {
        addKey(name);
        return super.put(name,value);
    }

    @Override
    public final JSONObject put(String name, int value) throws JSONException {
        addKey(name);
        return super.put(name,value);
    }

    @Override
    public final JSONObject put(String name, long value) throws JSONException {
        addKey(name);
        return super.put(name,value);
    }

    @Override
    public final JSONObject put(String name, Object value) throws JSONException {
        addKey(name);
        return super.put(name,value);
    }

    @Override
    public final JSONObject put(String name, boolean value) throws JSONException {
        addKey(name);
        return super.put(name,value);
    }

    @Override
    public final String toString() {
        try {
            FilteredJsonStringer j = new FilteredJsonStringer(overrides, excludedKeys);
            j.object();
            for (String key : keys) {
                // A key that was recorded but is no longer present, for example after put with a
                // null value, which JSONObject treats as removal, is written as an explicit null.
                j.key(key).value(has(key) ? get(key) : JSONObject.NULL);
            }
            j.endObject();
            return j.toString();
        } catch (JSONException e) {
            // A stringer failure returns null, so callers must handle a null string.
            return null;
        }
    }
}
