package com.salesforce.android.sos.monitor;

/**
 * A container for a single Quality of Service statistics sample.
 */
class BaseQosStats {
    private final String mSessionId;
    private final double mTimestamp;
    private final int mPacketsLost;
    private final int mPacketsReceived;
    private final int mBytesReceived;

    /**
     * The argument order is lost before received, which is the reverse of the handle methods'
     * parameters.
     */
    public BaseQosStats(String sessionId, double timestamp, int packetsLost, int packetsReceived, int bytesReceived) {
        mSessionId = sessionId;
        mTimestamp = timestamp;
        mPacketsLost = packetsLost;
        mPacketsReceived = packetsReceived;
        mBytesReceived = bytesReceived;
    }

    public int getBytesReceived() {
        return mBytesReceived;
    }

    public int getPacketsLost() {
        return mPacketsLost;
    }

    public int getPacketsReceived() {
        return mPacketsReceived;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public double getTimestamp() {
        return mTimestamp;
    }

    /**
     * Creates a new QosStats instance that represents the difference
     * between this statistic sample and the another set of statistics.
     *
     * @return A new QosStats instance that lives independently of
     * the statistics from which it was derived
     */
    public BaseQosStats subtract (BaseQosStats other) {
        // The delta keeps this sample's session id and timestamp. Only the three counters are
        // differenced.
        BaseQosStats delta = new BaseQosStats(
                getSessionId(),
                getTimestamp(),
                subtractWithRollover(getPacketsLost(), other.getPacketsLost()),
                subtractWithRollover(getPacketsReceived(), other.getPacketsReceived()),
                subtractWithRollover(getBytesReceived(), other.getBytesReceived())
        );

        return delta;
    }

    /**
     * Counters are treated as running from 0 to Integer.MAX_VALUE and then wrapping. Example: b =
     * MAX_VALUE - 2 and a = 5 gives 8. Overflow in the intermediate int sum cancels out.
     */
    private int subtractWithRollover(int a, int b) {
        if (b <= a) {
            return a - b;
        } else {
            // the counter wrapped past Integer.MAX_VALUE back to 0
            return a + Integer.MAX_VALUE - b + 1;
        }
    }
}
