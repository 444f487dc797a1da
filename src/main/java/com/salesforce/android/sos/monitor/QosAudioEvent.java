/*
 * Exposes one audio QoS sample through the AudioStats interface by passing each getter on to a
 * wrapped BaseQosStats. AppQosBroadcaster builds these events from the difference between two
 * successive samples, so the packet and byte counts cover one interval rather than running totals.
 */
package com.salesforce.android.sos.monitor;

import com.salesforce.android.sos.api.AudioStats;

public class QosAudioEvent implements AudioStats {
    private final BaseQosStats mBaseQosStats;

    /**
     * packetsLost comes before packetsReceived here, as in BaseQosStats, while handleAudioStats
     * takes them in the opposite order.
     */
    public QosAudioEvent(String sessionId, double timestamp, int packetsLost, int packetsReceived, int bytesReceived) {
        this.mBaseQosStats = new BaseQosStats(sessionId, timestamp, packetsLost, packetsReceived, bytesReceived);
    }

    /**
     * The given stats are wrapped as they are, and all their fields are final.
     */
    public QosAudioEvent(BaseQosStats baseQosStats) {
        this.mBaseQosStats = baseQosStats;
    }

    @Override
    public int getBytesReceived() {
        return mBaseQosStats.getBytesReceived();
    }

    @Override
    public int getPacketsLost() {
        return mBaseQosStats.getPacketsLost();
    }

    @Override
    public int getPacketsReceived() {
        return mBaseQosStats.getPacketsReceived();
    }

    @Override
    public String getSessionId() {
        return mBaseQosStats.getSessionId();
    }

    @Override
    public double getTimestamp() {
        return mBaseQosStats.getTimestamp();
    }

}
