package com.salesforce.android.sos.networkcheck.opentok;

import com.salesforce.android.sos.monitor.ConnectionStrength;
import com.salesforce.android.sos.networkcheck.NetworkCheck;

/**
 * OpenTok Test Statistics
 *
 * Useful statistics that summarize the results of the network check test.
 */
public class OpenTokTestStatistics implements NetworkCheck.Statistics {

    private final double mPacketLossRatio;
    private final double mBandwidth;
    /**
     * passed is true only when the snapshot strength was 1. All three values come from the same
     * snapshot, so a failed test reports the loss ratio and bandwidth from its last sample.
     */
    private final boolean mPassed;

    private OpenTokTestStatistics(double packetLoss, double bandwidth, boolean passed) {
        mPacketLossRatio = packetLoss;
        mBandwidth = bandwidth;
        mPassed = passed;
    }

    /**
     * Create statistics from a OpenTok connection health snapshot
     *
     * @param healthSnapshot snapshot of the connection strength
     * @return new {@link OpenTokTestStatistics} object representing the state of the network.
     */
    public static OpenTokTestStatistics create(ConnectionStrength.Snapshot healthSnapshot) {
        // Strength 1 means a good connection
        return new OpenTokTestStatistics(healthSnapshot.getPacketLossRatio(),
                                         healthSnapshot.getBandwidth(),
                                         healthSnapshot.getStrength() == 1);
    }

    @Override
    public double getBandwidth() {
        return mBandwidth;
    }

    @Override
    public double getPacketLoss() {
        return mPacketLossRatio;
    }

    @Override
    public boolean passed() {
        return mPassed;
    }
}
