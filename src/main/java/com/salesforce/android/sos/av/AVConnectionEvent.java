package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVConnection;

/**
 * Changes of the agent's connection to the {@link com.salesforce.android.sos.provider.AVSession}.
 */
public abstract class AVConnectionEvent {
    private final AVConnection mConnection;
    private final boolean mConnected;

    AVConnectionEvent(AVConnection connection, boolean connected) {
        mConnection = connection;
        mConnected = connected;
    }

    public AVConnection getConnection() {
        return mConnection;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * The agent joined the session.
     */
    public static class Created extends AVConnectionEvent {
        public Created(AVConnection connection) {
            super(connection, true);
        }
    }

    /**
     * The agent joined again after leaving, before the wait for it ran out.
     */
    public static class Reconnected extends AVConnectionEvent {
        public Reconnected(AVConnection connection) {
            super(connection, true);
        }
    }

    /**
     * The agent left the session and did not come back in time.
     */
    public static class TimedOut extends AVConnectionEvent {
        public TimedOut(AVConnection connection) {
            super(connection, false);
        }
    }
}
