/*
 * Holds one cubic curve segment as three points that are fixed when it is made: two control points
 * and an end point. The start point is not kept here, so whoever draws the segment must supply it.
 * CurveParser reads and writes these points in the same order.
 */
package com.salesforce.android.sos.drawing;

import com.salesforce.android.sos.util.Coordinate;

/**
 * A cubic Bezier segment the agent drew: two control points and the end point.
 */
public class Curve {
    private final Coordinate mControlPoint1;
    private final Coordinate mControlPoint2;
    private final Coordinate mEndPoint;

    private Curve(Coordinate controlPoint1, Coordinate controlPoint2, Coordinate endPoint) {
        mControlPoint1 = controlPoint1;
        mControlPoint2 = controlPoint2;
        mEndPoint = endPoint;
    }

    /**
     * The constructor is private, so this factory is the only way to build a Curve.
     */
    public static Curve create(Coordinate controlPoint1, Coordinate controlPoint2, Coordinate endPoint) {
        return new Curve(controlPoint1, controlPoint2, endPoint);
    }

    public Coordinate getControlPoint1() {
        return mControlPoint1;
    }

    public Coordinate getControlPoint2() {
        return mControlPoint2;
    }

    public Coordinate getEndPoint() {
        return mEndPoint;
    }
}
