package com.salesforce.android.sos.client;

/**
 * Knows the current session's {@link SessionInfo}.
 */
public interface SessionInfoSource {
    SessionInfo getSessionInfo();
}
