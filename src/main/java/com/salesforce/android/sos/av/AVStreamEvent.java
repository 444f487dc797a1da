/*
 * Defines immutable bus events for changes to one remote stream, each holding the session and
 * stream that produced it. AudioState and VideoState carry a presence flag, and VideoSize carries
 * the new dimensions. AVStreamListener creates one of these per SDK callback.
 */
package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVSession;
import com.salesforce.android.sos.provider.AVStream;

/**
 * This models represents a list of possible events that a {@link AVStream} can lifecycle.
 */
public abstract class AVStreamEvent {

    private final AVSession mSession;
    private final AVStream mStream;

    public AVStreamEvent(AVSession session, AVStream stream) {
        this.mSession = session;
        this.mStream = stream;
    }

    public AVSession getSession() {
        return mSession;
    }

    public AVStream getStream() {
        return mStream;
    }

    /**
     * A stream was audio muted / unmuted.
     */
    public static class AudioState extends AVStreamEvent {
        /**
         * True when the stream now has audio, and false when audio was removed.
         */
        private final boolean mAudioPresent;

        public AudioState(AVSession session, AVStream stream, boolean present) {
            super(session, stream);
            mAudioPresent = present;
        }

        public boolean isAudioPresent() {
            return mAudioPresent;
        }
    }

    /**
     * A stream video was dropped / picked up.
     */
    public static class VideoState extends AVStreamEvent {
        private final boolean mVideoPresent;

        /**
         * The flag is stored as given. No comparison with an earlier state happens here, so
         * consumers see every reported value.
         */
        public VideoState(AVSession session, AVStream stream, boolean present) {
            super(session, stream);
            mVideoPresent = present;
        }

        public boolean isVideoPresent() {
            return mVideoPresent;
        }
    }

    /**
     * A stream video dimension changed.
     */
    public static class VideoSize extends AVStreamEvent {
        private final int mWidth;
        private final int mHeight;

        /**
         * Dimensions are stored without any range check. A change to 640 by 480 gives getWidth 640
         * and getHeight 480.
         */
        public VideoSize(AVSession session, AVStream stream, int width, int height) {
            super(session, stream);
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }
    }
}
