package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVSubscriber;

/**
 * Represents that the video of a subscriber has been enabled or disabled.
 */
public abstract class AVVideoEvent {
    /**
     * The subscriber is stored as given; null is not rejected.
     */
    private final AVSubscriber mSubscriber;
    private final boolean mVideoEnabled;

    /**
     * The enabled flag is fixed by the subclass: Enabled always passes true and Disabled always
     * passes false. This keeps isVideoEnabled() in step with the runtime type.
     */
    public AVVideoEvent(AVSubscriber subscriber, boolean enabled) {
        mSubscriber = subscriber;
        mVideoEnabled = enabled;
    }

    /**
     * Get the subscriber associated with this event.
     * @return The subscriber associated with this event.
     */
    public AVSubscriber getSubscriber() {
        return mSubscriber;
    }

    /**
     * Is the video enabled?
     * @return True, if the video is enabled, false otherwise.
     */
    public boolean isVideoEnabled() {
        return mVideoEnabled;
    }

    /**
     * Posted when the video for this subscriber was enabled.
     */
    public static class Enabled extends AVVideoEvent {
        /**
         * The reason is stored unchecked, so callers must allow for null.
         */
        private final String mReason;

        public Enabled(AVSubscriber subscriber, String reason) {
            super(subscriber, true);
            mReason = reason;
        }

        /**
         * Get the reason why the video was enabled.
         *
         * @return The reason the video was enabled. Can be null.
         */
        public String getReason() {
            return mReason;
        }
    }

    /**
     * Posted when the video for this subscriber was disabled.
     */
    public static class Disabled extends AVVideoEvent {
        private final String mReason;

        public Disabled(AVSubscriber subscriber, String reason) {
            super(subscriber, false);
            mReason = reason;
        }

        /**
         * Get the reason why the video was disabled.
         *
         * @return The reason the video was disabled. Can be null.
         */
        public String getReason() {
            return mReason;
        }
    }
}
