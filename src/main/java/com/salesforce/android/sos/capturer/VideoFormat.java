package com.salesforce.android.sos.capturer;

/**
 * The pixel layout of a captured frame.
 */
public enum VideoFormat {
    /** 32-bit pixels as a {@link android.graphics.Bitmap.Config#ARGB_8888} bitmap holds them. */
    ARGB
}
