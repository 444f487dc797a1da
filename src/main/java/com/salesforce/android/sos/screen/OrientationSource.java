package com.salesforce.android.sos.screen;

import com.salesforce.android.sos.client.Meta;

/**
 * Knows the device's orientation. {@link OrientationReceiver} keeps it.
 */
public interface OrientationSource {
    Meta.Viewport.Orientation getOrientation();

    boolean isLandscape();
}
