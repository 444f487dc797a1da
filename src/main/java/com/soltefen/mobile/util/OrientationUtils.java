/*
 * Turns Android orientation constants into display names.
 */
package com.soltefen.mobile.util;

import android.content.res.Configuration;

public final class OrientationUtils {

    public static String orientationToString(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                return "Undefined";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "Landscape";
            // Every value other than undefined or landscape, portrait included, yields "Portrait".
            default:
                return "Portrait";
        }
    }

    public static String orientationToStringSimple(int orientation) {
        return orientation == Configuration.ORIENTATION_UNDEFINED || orientation == Configuration.ORIENTATION_LANDSCAPE? "Portrait" : "Landscape";
    }
}
