package com.soltefen.mobile.events;

import android.graphics.Point;

/**
 * Data structure for touch/motion event attributes
 */
public interface TouchInfo {

    Point getFirstPoint();

    /**
     * Raw coordinates come straight from the event as floats, in screen space, and are not
     * truncated like the per-pointer points.
     */
    float getRawX();

    float getRawY();

    Point getPoint(int index);

    int getPointerCount();

    /**
     * Helper method for fetching a string representation of an actionId
     */
    String getActionName();
}
