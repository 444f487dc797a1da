package com.salesforce.android.sos.signals;

import com.salesforce.android.sos.drawing.Curve;
import com.salesforce.android.sos.util.Coordinate;

/**
 * The agent's drawing and pointing signals, as values.
 */
public abstract class SignalEvent {
    /**
     * The agent drew a line to the coordinate.
     */
    public static class Draw extends SignalEvent {
        private final Coordinate mCoordinate;

        public Draw(Coordinate coordinate) {
            mCoordinate = coordinate;
        }

        public Coordinate getCoordinate() {
            return mCoordinate;
        }
    }

    /**
     * The agent drew a curve.
     */
    public static class DrawCurve extends SignalEvent {
        private final Curve mCurve;

        public DrawCurve(Curve curve) {
            mCurve = curve;
        }

        public Curve getCurve() {
            return mCurve;
        }
    }

    /**
     * The agent pressed the mouse at the coordinate.
     */
    public static class MouseDown extends SignalEvent {
        private final Coordinate mCoordinate;

        public MouseDown(Coordinate coordinate) {
            mCoordinate = coordinate;
        }

        public Coordinate getCoordinate() {
            return mCoordinate;
        }
    }
}
