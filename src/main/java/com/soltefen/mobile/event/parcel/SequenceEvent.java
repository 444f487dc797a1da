/*
 * Bundles a sequence type, a started flag and a counter, and renders them as a JSONObject through
 * toJson, which toString also uses.
 */
package com.soltefen.mobile.event.parcel;

import com.soltefen.mobile.eventjson.JsonConvertible;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SequenceEvent implements JsonConvertible {

    private final SequenceType type;
    /**
     * Boxed types allow null; passing null to JSONObject.put removes that key, so such fields are
     * left out of the JSON.
     */
    private final Boolean sequenceStarted;
    private final Integer sequenceCounter;
    private static Logger logger = LogManager.getLogger(SequenceEvent.class);

    public SequenceEvent(SequenceType type, Boolean sequenceStarted, Integer sequenceCounter) {
        this.type = type;
        this.sequenceStarted = sequenceStarted;
        this.sequenceCounter = sequenceCounter;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("sequenceStarted", sequenceStarted);
            json.put("sequenceCounter", sequenceCounter);
        } catch (JSONException e) {
            logger.logWithThrowable('e', "field to parse to JSONObject", e);
        }
        return json;
    }

    public enum SequenceType {
        TOO_MANY_TILTS("tooManyTilts"),
        RAGE_CLICK("rageClick"),
        DEAD_CLICK("deadClick"),
        ZOOM("zoom");

        public String label;

        SequenceType(String label) {
            this.label = label;
        }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
