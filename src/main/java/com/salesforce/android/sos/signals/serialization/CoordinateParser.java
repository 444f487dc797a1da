/*
 * Turns signal data into a Coordinate and back, using a JSON object with x and y keys. The static
 * fromJson and toJson are shared with CurveParser, which writes each curve point in this same
 * form.
 */
package com.salesforce.android.sos.signals.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.salesforce.android.sos.util.Coordinate;

/**
 * A point as the JSON object {"x": 10, "y": 20}.
 */
public class CoordinateParser implements SignalParser {
    @Override
    public Object deserialize(String data) {
        try {
            // Malformed JSON, a value that is not an object, or a missing key all throw a
            // RuntimeException, so the result is null.
            return fromJson(JsonParser.parseString(data));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String serialize(Object o) {
        // Any value that is not a Coordinate gives null instead of a string.
        return o instanceof Coordinate ? toJson((Coordinate) o).toString() : null;
    }

    static Coordinate fromJson(JsonElement element) {
        JsonObject object = element.getAsJsonObject();
        // Fractional values are rounded to the nearest pixel: x 10.5 becomes 11 and y 20.4 becomes
        // 20.
        return Coordinate.create(Math.round(object.get("x").getAsFloat()), Math.round(object.get("y").getAsFloat()));
    }

    static JsonObject toJson(Coordinate coordinate) {
        JsonObject object = new JsonObject();
        object.addProperty("x", coordinate.getX());
        object.addProperty("y", coordinate.getY());
        return object;
    }
}
