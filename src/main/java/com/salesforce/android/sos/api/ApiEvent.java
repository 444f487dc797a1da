/*
 * ApiEvent is a base type with no state of its own. Each nested subclass carries one value, set in
 * its constructor, held in a final field and returned by a getter. Four of the subclasses carry a
 * boolean, and PositionChange carries a Coordinate.
 */
package com.salesforce.android.sos.api;

import com.salesforce.android.sos.util.Coordinate;

/**
 * Requests made through the SOS API, posted on the session's bus.
 */
public class ApiEvent {

    /**
     * isAudioEnabled returns the constructor argument unchanged. For example, new
     * AudioToggled(false) gives false, so receivers read a target state rather than flipping the
     * current one.
     */
    public static class AudioToggled extends ApiEvent {
        private final boolean mAudioEnabled;

        public AudioToggled(boolean audioEnabled) {
            mAudioEnabled = audioEnabled;
        }

        public boolean isAudioEnabled() {
            return mAudioEnabled;
        }
    }

    public static class CameraToggled extends ApiEvent {
        private final boolean mCameraEnabled;

        public CameraToggled(boolean cameraEnabled) {
            mCameraEnabled = cameraEnabled;
        }

        public boolean isCameraEnabled() {
            return mCameraEnabled;
        }
    }

    public static class ScreenSharingToggled extends ApiEvent {
        private final boolean mScreenSharingEnabled;

        public ScreenSharingToggled(boolean screenSharingEnabled) {
            mScreenSharingEnabled = screenSharingEnabled;
        }

        public boolean isScreenSharingEnabled() {
            return mScreenSharingEnabled;
        }
    }

    public static class SessionPauseToggled extends ApiEvent {
        private final boolean mSessionPaused;

        public SessionPauseToggled(boolean sessionPaused) {
            mSessionPaused = sessionPaused;
        }

        public boolean isSessionPaused() {
            return mSessionPaused;
        }
    }

    public static class PositionChange extends ApiEvent {
        private final Coordinate mCoordinate;

        /**
         * The Coordinate reference is stored as given, with no copy and no null check, so
         * getCoordinate returns that same object, or null.
         */
        public PositionChange(Coordinate coordinate) {
            mCoordinate = coordinate;
        }

        public Coordinate getCoordinate() {
            return mCoordinate;
        }
    }
}
