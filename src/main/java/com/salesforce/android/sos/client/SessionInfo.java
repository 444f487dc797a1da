package com.salesforce.android.sos.client;

/**
 * What the app knows of the SOS session the agent console holds.
 */
public abstract class SessionInfo {
    public abstract String getInternalId();

    public abstract String getSessionId();

    public abstract boolean isSessionRecordingEnabled();

    public abstract ClientState getState();

    public abstract Meta getMeta();
}
