package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVSession;

/**
 * The reconnection states of an {@link AVSession}.
 */
public abstract class AVReconnectionEvent {
    private final AVSession mSession;

    AVReconnectionEvent(AVSession session) {
        mSession = session;
    }

    public AVSession getSession() {
        return mSession;
    }

    /**
     * The session lost its connection and is trying to get it back.
     */
    public static class Reconnecting extends AVReconnectionEvent {
        public Reconnecting(AVSession session) {
            super(session);
        }
    }

    /**
     * The session got its connection back.
     */
    public static class Reconnected extends AVReconnectionEvent {
        public Reconnected(AVSession session) {
            super(session);
        }
    }
}
