package com.salesforce.android.sos.util;

/**
 * How far a captured frame is turned from upright, in quarter turns clockwise: NORTH is upright.
 */
public enum Orientation {
    NORTH,
    EAST,
    SOUTH,
    WEST
}
