package com.salesforce.android.sos.screen;

import com.salesforce.android.sos.util.Size;

/**
 * Knows the size of the device's display. {@link DisplaySizeTracker} keeps it.
 */
public interface DisplaySizeSource {
    Size getDisplaySize();
}
