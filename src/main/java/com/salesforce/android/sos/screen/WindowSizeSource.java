package com.salesforce.android.sos.screen;

import com.salesforce.android.sos.util.Size;

/**
 * Knows the size and offsets of the foreground window. A tracker of the session keeps them.
 */
public interface WindowSizeSource {
    Size getWindowSize();

    int getTopOffset();

    int getLeftOffset();
}
