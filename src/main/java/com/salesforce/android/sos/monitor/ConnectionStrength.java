package com.salesforce.android.sos.monitor;

/**
 * Measures the strength of the session's connection. The session's monitor keeps it.
 */
public interface ConnectionStrength {
    /**
     * Starts the measurement over.
     */
    void reset();

    Snapshot getSnapshot();

    /**
     * The connection's strength at one moment: 0 while unknown, 1 when good enough, 2 when poor.
     */
    interface Snapshot {
        float getBandwidth();

        float getPacketLossRatio();

        int getStrength();
    }
}
