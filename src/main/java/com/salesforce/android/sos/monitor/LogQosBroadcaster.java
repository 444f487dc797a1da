package com.salesforce.android.sos.monitor;

import de.greenrobot.event.EventBus;

/**
 * Generates a {@link QosEvent} with the change since the previous sample of the same type.
 */
class LogQosBroadcaster {
    EventBus mBus;

    private BaseQosStats mLastAudioStats = null;
    private BaseQosStats mLastVideoStats = null;

    // type 0 is audio, any other type is video
    private BaseQosStats getLastStats(int type) {
        // Any type other than 0 shares the video slot, so different non-zero types overwrite each
        // other's baseline.
        return type == 0 ? mLastAudioStats : mLastVideoStats;
    }

    private void setLastStats(int type, BaseQosStats stats) {
        if (type == 0) {
            mLastAudioStats = stats;
        } else {
            mLastVideoStats = stats;
        }
    }

    void handleNewStats(int type, double timeStamp, int packetsReceived, int packetsLost, int bytesReceived) {
        // No session id is attached to these stats.
        BaseQosStats stats = getLastStats(type);
        // The first sample of each type only becomes the baseline, and no event is posted.
        if (stats == null) {
            setLastStats(type, new BaseQosStats(null, timeStamp, packetsLost, packetsReceived, bytesReceived));
            return;
        }

        BaseQosStats currentStats = new BaseQosStats(null, timeStamp, packetsLost, packetsReceived, bytesReceived);
        // The elapsed time is truncated to int. Example: 12.7 minus 10.0 gives 2.
        int duration = (int)(timeStamp - stats.getTimestamp());
        BaseQosStats delta = currentStats.subtract(stats);
        // The baseline advances before posting, so the next delta starts from this sample.
        setLastStats(type, currentStats);

        // Treat negative values as 0.
        QosEvent event = new QosEvent(type, Math.max(0, delta.getPacketsReceived()),
                Math.max(0, delta.getPacketsLost()), Math.max(0, delta.getBytesReceived()), duration);

        mBus.post(event);
    }

    /**
     * Reset all buffered QoS tracking information. Next time we send numbers, they will be assumed
     * to be the first set.
     */
    public void reset() {
        mLastAudioStats = null;
        mLastVideoStats = null;
    }
}
