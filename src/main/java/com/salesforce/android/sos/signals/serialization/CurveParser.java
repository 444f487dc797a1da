/*
 * Turns signal data into a Curve and back, as a JSON array of three point objects in this order:
 * control point 1, control point 2, end point. Each point uses CoordinateParser's form.
 */
package com.salesforce.android.sos.signals.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.salesforce.android.sos.drawing.Curve;

/**
 * A cubic curve as a JSON array of its three points, each as {@link CoordinateParser} writes it.
 */
public class CurveParser implements SignalParser {
    @Override
    public Object deserialize(String data) {
        try {
            // Data that is not an array, has fewer than three entries, or holds a bad point throws
            // a runtime exception and gives null. Entries after the third are ignored.
            JsonArray points = JsonParser.parseString(data).getAsJsonArray();
            return Curve.create(CoordinateParser.fromJson(points.get(0)), CoordinateParser.fromJson(points.get(1)),
                    CoordinateParser.fromJson(points.get(2)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String serialize(Object o) {
        // A value that is not a Curve gives null.
        if (!(o instanceof Curve)) {
            return null;
        }
        Curve curve = (Curve) o;
        JsonArray points = new JsonArray();
        // This order must match the indexes 0, 1 and 2 that deserialize reads.
        points.add(CoordinateParser.toJson(curve.getControlPoint1()));
        points.add(CoordinateParser.toJson(curve.getControlPoint2()));
        points.add(CoordinateParser.toJson(curve.getEndPoint()));
        return points.toString();
    }
}
