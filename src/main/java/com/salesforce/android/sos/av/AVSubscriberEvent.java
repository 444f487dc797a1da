/*
 * Defines the bus events that describe a remote stream subscriber's state, each carrying the
 * subscriber and a connected flag fixed by the subclass that is true only for Connected. Error
 * implements LoggableErrorEvent at warning severity, and AVSubscriberManager answers it by
 * clearing its subscribed flag and trying to subscribe again. AVSessionManager records the
 * subscriber from Connected so it can unsubscribe it during cleanup.
 */
package com.salesforce.android.sos.av;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opentok.android.OpentokError;
import com.salesforce.android.sos.logging.LoggableErrorEvent;
import com.salesforce.android.sos.provider.AVSubscriber;

/**
 * This models represents a list of possible events that can lifecycle fire for a {@link AVSubscriber}.
 */
public abstract class AVSubscriberEvent {

    private final AVSubscriber mSubscriber;
    private final boolean mConnected;

    public AVSubscriberEvent(AVSubscriber subscriber, boolean connected) {
        mSubscriber = subscriber;
        mConnected = connected;
    }

    public AVSubscriber getSubscriber() {
        return mSubscriber;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Represents an error state for a subscriber.
     */
    public static class Error extends AVSubscriberEvent implements LoggableErrorEvent {
        private final OpentokError mError;

        public Error(AVSubscriber subscriber, OpentokError error) {
            // An error always reports the subscriber as not connected, whatever its actual SDK
            // state.
            super(subscriber, false);
            mError = error;
        }

        @Override
        @Nullable
        public String getCode() {
            // Uses the same decimal string conversion as session errors, so code 42 yields "42".
            // It requires a non-null error and a non-null error code.
            return Integer.toString(mError.getErrorCode().getErrorCode());
        }

        @Override
        @NonNull
        public String getDescription() {
            return mError.getMessage();
        }

        public OpentokError getError() {
            return mError;
        }

        @Override
        @Nullable
        public Integer getSeverity() {
            // Warning severity is lower than the error severity of session errors, and
            // AVSubscriberManager retries the subscription after these events.
            return LoggableErrorEvent.SEVERITY_WARNING;
        }

        @Override
        @Nullable
        public String getType() {
            return "opentok";
        }

        @Override
        @Nullable
        public String getDomain() {
            // The domain separates subscriber errors from session errors, which share the type
            // "opentok".
            return "subscriber";
        }

        @Override
        @Nullable
        public String getStackTrace() {
            return null;
        }
    }

    /**
     * Disconnected state for a subscriber.
     */
    public static class Disconnected extends AVSubscriberEvent {
        public Disconnected(AVSubscriber subscriber) {
            super(subscriber, false);
        }
    }

    /**
     * Connected state for a subscriber.
     */
    public static class Connected extends AVSubscriberEvent {
        public Connected(AVSubscriber subscriber) {
            super(subscriber, true);
        }
    }
}
