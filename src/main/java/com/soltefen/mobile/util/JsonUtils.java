package com.soltefen.mobile.util;

import android.graphics.Point;
import android.graphics.Rect;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for moving data between org.json types, plain Java collections and Android
 * geometry types.
 */
public class JsonUtils {

    private static final Logger logger = LogManager.getLogger(JsonUtils.class);

    /**
     * Extracts the value mapped to the key name from the {@code jsonObject}.
     * If such mapping is not available then {@code -1} is returned.
     *
     * @param jsonObject
     *            The object holding the property.
     * @param key
     *            The string identifying the property value.
     *
     * @return The value represented by this {@code key}.
     */
    public static int safeGetInt(JSONObject jsonObject, String key) {
        // -1 is returned when the key is missing or its value can't be read as an int. Callers
        // can't tell this from a stored -1.
        int intValue = -1;
        try {
            intValue = jsonObject.getInt(key);
        } catch (JSONException e) {
            logger.log('e', "JsonUtils.safeGetInt exception %s for object : %s; key :%s; defaultValue %s",
                     e.getMessage(), jsonObject, key, intValue);
        }
        return intValue;
    }

    /**
     * Extracts the value mapped to the key name from the {@code jsonObject}.
     * If such mapping is not available then {@code null} is returned.
     *
     * @param jsonObject
     *            The object holding the property.
     * @param key
     *            The string identifying the property value.
     *
     * @return The value represented by this {@code key}.
     */
    public static String safeGetString(JSONObject jsonObject, String key) {
        // null is returned for a missing key or for a value that getString rejects.
        String stringValue = null;
        try {
            stringValue = jsonObject.getString(key);
        } catch (JSONException e) {
            logger.log('e', "JsonUtils.safeGetString exception %s for object : %s; key :%s", e.getMessage(), jsonObject, key);
        }
        return stringValue;
    }

    public static Map<String, Object> parseJsonMap(String string) throws JSONException {
        return toMap(new JSONObject(string));
    }

    /**
     * Nested objects become maps and arrays become lists, recursively, so the result holds no
     * org.json containers. Other values are kept as org.json returned them.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator keys = object.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray)
                value = toList((JSONArray)value);
            else if (value instanceof JSONObject)
                value = toMap((JSONObject)value);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Every value is read with getString. A JSONException on any key aborts the whole conversion,
     * and no partial map is returned.
     */
    public static Map<String, String> toStringMap(JSONObject object) throws JSONException {
        Map<String, String> stringMap = new HashMap<>();
        for (Iterator keys = object.keys(); keys.hasNext(); ) {
            String key = (String) keys.next();
            String value = object.getString(key);
            stringMap.put(key, value);
        }
        return stringMap;
    }

    /**
     * Uses the same recursion as toMap and keeps the element order.
     */
    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray)
                value = toList((JSONArray)value);
            else if (value instanceof JSONObject)
                value = toMap((JSONObject)value);
            list.add(value);
        }
        return list;
    }


    /**
     * Passes an empty override map, so only excludedKeys shapes the output.
     */
    public static String toFilteredJsonString(Map<String, Object> map, Collection<String> excludedKeys) {
        return new FilteredJsonObject(map, Collections.<String, Object>emptyMap(), excludedKeys).toString();
    }


    public static JSONObject pointToJson(Point point) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", point.x);
            json.put("y", point.y);
        } catch (JSONException e) {
            logger.logWithThrowable('e', "Failed creating json point object", e);
        }
        return json;
    }


    /**
     * Stores the origin plus the size. Rect(10, 20, 110, 70) gives x=10, y=20, w=100, h=50. On
     * failure this returns null, unlike pointToJson.
     */
    public static JSONObject rectToJson(Rect rect) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", rect.left);
            json.put("y", rect.top);
            json.put("h", rect.bottom - rect.top);
            json.put("w", rect.right - rect.left);
            return json;
        } catch (JSONException e) {
            logger.logWithThrowable('e', "Failed creating json point object", e);
            return null;
        }
    }

    /**
     * Makes a deep copy by serializing and reparsing. If that fails, the same instance is
     * returned, so the caller may end up sharing the object.
     */
    public static JSONObject copyJson(JSONObject orgJson) {
        try {
            return new JSONObject(orgJson.toString());
        } catch (Exception e) {
            return orgJson;
        }
    }

    /**
     * In place, replaces string values that start with "{" or "[" with the parsed map or list. A
     * string that fails to parse keeps its original value. Only existing keys are overwritten, so
     * putting while iterating keySet leaves the map's structure unchanged.
     */
    public static void parseNestedJsonStrings(Map<String,Object> map){
        for (String key:map.keySet()) {
            if (map.get(key) instanceof String) {
                try {
                    String valueString = (String)map.get(key);
                    Object nestedValue;
                    if (valueString.startsWith("{")) {  // possibly json object
                        nestedValue = toMap(new JSONObject((String) map.get(key)));

                    // is it an Array?
                    } else if (valueString.startsWith("[")) {
                        nestedValue = toList(new JSONArray((String) map.get(key)));

                    // if it's not starting with { or [, not a json string.
                    } else {
                        continue;
                    }

                    // replace the string with the parsed value
                    map.put(key, nestedValue);

                } catch (JSONException e) {
                    // do nothing.
                } // if it's not json, just continue.
            }
        }
    }

    /**
     * Failures are logged, not thrown, and the object is left without the key.
     */
    public static void putSafely(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            logger.logWithThrowable('e', "Failed insert value %s for key %s to object %s", e, value, key, jsonObject);
        }

    }
}
