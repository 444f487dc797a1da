/*
 * Defines the event objects posted on the bus for session changes, each carrying the originating
 * session and a connected flag fixed by its subclass. Connected, StreamReceived and StreamDropped
 * report true, while Disconnected and Error report false. Error also exposes the wrapped OpenTok
 * error through the logging accessors of FatalSessionErrorEvent, with a constant type, domain and
 * severity.
 */
package com.salesforce.android.sos.av;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opentok.android.OpentokError;
import com.salesforce.android.sos.lifecycle.FatalSessionErrorEvent;
import com.salesforce.android.sos.logging.LoggableErrorEvent;
import com.salesforce.android.sos.provider.AVSession;
import com.salesforce.android.sos.provider.AVStream;

/**
 * This models represents a list of events that might happen during the lifecycle of a {@link AVSession}.
 */
public abstract class AVSessionEvent {

    private final AVSession mSession;
    /**
     * Each subclass constructor sets this flag rather than the caller, so it reflects the kind of
     * event and not a queried session state.
     */
    private final boolean mSessionConnected;

    public AVSessionEvent(AVSession session, boolean sessionConnected) {
        this.mSession = session;
        this.mSessionConnected = sessionConnected;
    }

    public AVSession getSession() {
        return mSession;
    }

    public boolean isSessionConnected() {
        return mSessionConnected;
    }

    /**
     * A stream was received into the session.
     */
    public static class StreamReceived extends AVSessionEvent {
        private final AVStream mStream;

        public StreamReceived(AVSession session, AVStream stream) {
            super(session, true);
            mStream = stream;
        }

        public AVStream getStream() {
            return mStream;
        }
    }

    /**
     * A stream was dropped from a session.
     */
    public static class StreamDropped extends AVSessionEvent {
        private final AVStream mStream;

        public StreamDropped(AVSession session, AVStream stream) {
            super(session, true);
            mStream = stream;
        }

        public AVStream getStream() {
            return mStream;
        }
    }

    /**
     * A connection error occurred.
     */
    public static class Error extends AVSessionEvent implements FatalSessionErrorEvent {
        private final OpentokError mError;

        /**
         * The parameter is named like a field but is only the session handed to the super
         * constructor. The connected flag is always false for errors.
         */
        public Error(AVSession mSession, OpentokError error) {
            super(mSession, false);
            mError = error;
        }

        @Override
        @Nullable
        public String getCode() {
            // Converts the numeric OpenTok error code to its decimal string, so a code of 42
            // becomes "42". It requires a non-null error and a non-null error code.
            return Integer.toString(mError.getErrorCode().getErrorCode());
        }

        @Override
        @NonNull
        public String getDescription() {
            return mError.getMessage();
        }

        @Override
        @Nullable
        public Integer getSeverity() {
            // Session errors use error severity, while subscriber errors in AVSubscriberEvent use
            // warning severity.
            return LoggableErrorEvent.SEVERITY_ERROR;
        }

        @Override
        @Nullable
        public String getType() {
            // Type and domain are constant strings, so every session error shares the same type
            // and domain pair.
            return "opentok";
        }

        @Override
        @Nullable
        public String getDomain() {
            return "session";
        }

        @Override
        @Nullable
        public String getStackTrace() {
            // No stack trace is attached because the event wraps an SDK error object, not a Java
            // exception.
            return null;
        }

        public OpentokError getError() {
            return mError;
        }
    }

    /**
     * Represents the state a AVSession enters when being disconnected.
     */
    public static class Disconnected extends AVSessionEvent {
        public Disconnected(AVSession session) {
            super(session, false);
        }
    }

    /**
     * Represents the state an AVSession enters when successfully connected.
     */
    public static class Connected extends AVSessionEvent {
        public Connected(AVSession session) {
            super(session, true);
        }
    }
}
