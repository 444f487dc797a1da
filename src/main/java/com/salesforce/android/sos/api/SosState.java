package com.salesforce.android.sos.api;

/**
 * The state of an SOS session as the app sees it.
 */
public enum SosState {
    Idle,
    Initializing,
    WaitingForAgent,
    AgentJoining,
    Connected,
    Paused,
    Reconnecting,
    PendingDisconnect,
    Disconnected
}
