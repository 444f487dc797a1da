/*
 * Holds the immutable event types passed over the bus between the screen classes: window size
 * changes coming in, scaled window size changes going out, and orientation changes.
 */
package com.salesforce.android.sos.screen;

import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.util.Scale;
import com.salesforce.android.sos.util.Size;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Screen events posted on the event bus.
 */
public abstract class ScreenEvent {

    /**
     * Lombok builds a constructor over the final fields, getters with the m prefix dropped, and
     * equals, hashCode and toString.
     */
    @Data

    @Accessors(prefix = "m")
    public static class ScaledWindowSizeChanged {
        private final Scale mScale;
        private final Size mScaledWindowSize;
        private final int mScaledTopOffset;
        private final int mScaledLeftOffset;
    }

    /**
     * ScaleManager reads getWindowSize, getTopOffset and getLeftOffset from this event.
     */
    @Data

    @Accessors(prefix = "m")
    public static class WindowSizeChanged {
        private final Size mWindowSize;
        private final int mTopOffset;
        private final int mLeftOffset;
    }

    /**
     * Posted by OrientationReceiver and read by DisplaySizeTracker.
     */
    @Data

    @Accessors(prefix = "m")
    public static class OrientationChange {
        private final Meta.Viewport.Orientation mOrientation;
    }
}
