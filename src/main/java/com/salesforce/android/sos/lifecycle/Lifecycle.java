package com.salesforce.android.sos.lifecycle;

/**
 * Knows the session's current lifecycle state.
 */
public interface Lifecycle {
    LifecycleState getCurrentState();
}
