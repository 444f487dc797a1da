/*
 * Turns the JSON string a page sends for a DOM event into a DomEvent. parse reads each key through
 * small helpers that return null for absent keys, maps the action text to an EventType, and picks
 * the constructor by whether an actionData object is present. Any JSONException ends parsing and
 * yields null, which DomEventDispatcher treats as an unparseable event.
 */
package com.soltefen.mobile.webview.events;

import android.graphics.Point;

import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DomEventParser {

    private static final Logger logger = LogManager.getLogger(DomEventParser.class);

    /**
     * Shared instance returned by getInstance; parse itself is static and needs no instance.
     */
    static DomEventParser instance = new DomEventParser();

    public static DomEvent parse(String json) {
        DomEvent domEvent = null;
        try {
            JSONObject jsonEvent = new JSONObject(json);

            String className = getStringOrNull(jsonEvent,"className");
            String action = getStringOrNull(jsonEvent,"action");
            EventType actType = parseActionType(action);
            String input = getStringOrNull(jsonEvent,"input");
            String visualName = getStringOrNull(jsonEvent,"visualName");
            String id = getStringOrNull(jsonEvent,"identifier");
            // timestamp is the one required key: getLong throws when it is absent or not numeric,
            // so the whole event comes back null.
            long timestamp = jsonEvent.getLong("timestamp");
            String beaconValue = getStringOrNull(jsonEvent,"beaconValue");
            Point documentSize = getPoint(jsonEvent, "documentSize");
            String url = getStringOrNull(jsonEvent, "url");
            // optBoolean gives false when isSensitive is missing or not a boolean.
            Boolean sensitive = jsonEvent.optBoolean("isSensitive");

            if (jsonEvent.has("actionData")) {
                JSONObject dataObj = jsonEvent.getJSONObject("actionData");
                Point start = getPoint(dataObj, "start");
                Point end = getPoint(dataObj, "end");
                domEvent = new DomEvent(className, actType, id, visualName, input, timestamp, beaconValue,
                        documentSize, url, sensitive, start, end);
            }
            else {
                domEvent = new DomEvent(className, actType, id, visualName, input, timestamp, beaconValue, documentSize,
                        url, sensitive);
            }
        } catch (JSONException jsonEx) {
            logger.log('e', "Failed parsing json string exception %s", jsonEx.getMessage());
        }
        return domEvent;
    }

    public static DomEventParser getInstance() {
        return instance;
    }

    private static String getStringOrNull(JSONObject jsonEvent, String analyticsIdentifier) throws JSONException {
        String result = null;
        if (jsonEvent.has(analyticsIdentifier)) {
            result = jsonEvent.getString(analyticsIdentifier);
        }
        return result;
    }

    /**
     * Reads a nested object such as {"x":3,"y":7} into Point(3, 7). A missing key gives null, but
     * a present key without numeric x and y throws and fails the whole parse.
     */
    private static Point getPoint(JSONObject jsonEvent, String name) throws JSONException {
        if (!jsonEvent.has(name)) {
            return null;
        }
        JSONObject dataObj = jsonEvent.getJSONObject(name);
        int x = dataObj.getInt("x");
        int y = dataObj.getInt("y");
        return new Point(x, y);
    }


    private static EventType parseActionType(String action) {
        EventType actType;
        if (action == null) {
            return null;
        }
        // Tries the exact enum constant name first; any other text falls back to a lookup by
        // label.
        try {
            actType = EventType.valueOf(action);
        } catch (IllegalArgumentException iae) {
            actType = EventType.withLabel(action);
        }
        return actType;
    }
}
