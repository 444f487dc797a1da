package com.salesforce.android.sos.api;

/**
 * Whether an agent can take an SOS session.
 */
public final class SosAvailability {
    private SosAvailability() {
    }

    public enum Status {
        UNKNOWN,
        AVAILABLE,
        UNAVAILABLE
    }

    /**
     * Told each time the availability changes.
     */
    public interface Listener {
        void onSosAvailabilityChange(Status status);
    }
}
