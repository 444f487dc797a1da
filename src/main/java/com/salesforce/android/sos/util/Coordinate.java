/*
 * Holds an immutable point in whole pixels, made only through create. toPoint returns a new
 * Android Point with the same x and y each time it is called.
 */
package com.salesforce.android.sos.util;

import android.graphics.Point;

/**
 * An immutable point in pixels.
 */
public class Coordinate {
    private final int mX;
    private final int mY;

    private Coordinate(int x, int y) {
        mX = x;
        mY = y;
    }

    public static Coordinate create(int x, int y) {
        return new Coordinate(x, y);
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public Point toPoint() {
        return new Point(mX, mY);
    }
}
