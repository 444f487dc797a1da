package com.salesforce.android.sos.screen;

import android.graphics.Rect;

/**
 * Makes the empty rectangles the window frame is read into.
 */
class RectCompat {
    private RectCompat() {
    }

    static Rect createNew() {
        return new Rect();
    }
}
