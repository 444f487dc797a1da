/*
 * Holds an immutable point with float coordinates, made only through create. Unlike Coordinate, it
 * keeps fractions and does no rounding.
 */
package com.salesforce.android.sos.util;

/**
 * An immutable point with fractional coordinates.
 */
public class CoordinateF {
    private final float mX;
    private final float mY;

    private CoordinateF(float x, float y) {
        mX = x;
        mY = y;
    }

    public static CoordinateF create(float x, float y) {
        return new CoordinateF(x, y);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
