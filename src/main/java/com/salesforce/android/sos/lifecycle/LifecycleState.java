package com.salesforce.android.sos.lifecycle;

/**
 * The states of an SOS session, in the order a session passes through them.
 */
public enum LifecycleState {
    INITIALIZING,
    PERMISSION_CHECK,
    ONBOARDING,
    NETWORK_TEST,
    WAITING,
    LONG_POLLING,
    AV_CONNECTION,
    JOINING,
    CONNECTED,
    HOLD,
    PAUSED,
    AV_CLEANUP,
    CLEANUP,
    ENDED;

    public boolean isBefore(LifecycleState other) {
        return compareTo(other) < 0;
    }

    public boolean isAfter(LifecycleState other) {
        return compareTo(other) > 0;
    }

    public boolean isAtLeast(LifecycleState other) {
        return compareTo(other) >= 0;
    }

    /**
     * @return whether the session is being torn down or has ended.
     */
    public boolean isPostSession() {
        return isAtLeast(AV_CLEANUP);
    }
}
