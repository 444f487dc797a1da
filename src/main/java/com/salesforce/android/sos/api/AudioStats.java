package com.salesforce.android.sos.api;

/**
 * Audio quality figures of a session over one interval.
 */
public interface AudioStats {
    int getBytesReceived();

    int getPacketsLost();

    int getPacketsReceived();

    String getSessionId();

    double getTimestamp();
}
