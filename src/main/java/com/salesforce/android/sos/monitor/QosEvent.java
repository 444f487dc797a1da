package com.salesforce.android.sos.monitor;

/**
 * The change in one media type's statistics since its previous sample (type 0 is audio, any other
 * type is video), over the given duration in seconds.
 */
public class QosEvent {
    private final int mType;
    private final int mPacketsReceived;
    private final int mPacketsLost;
    private final int mBytesReceived;
    private final int mDuration;

    public QosEvent(int type, int packetsReceived, int packetsLost, int bytesReceived, int duration) {
        mType = type;
        mPacketsReceived = packetsReceived;
        mPacketsLost = packetsLost;
        mBytesReceived = bytesReceived;
        mDuration = duration;
    }

    public int getType() {
        return mType;
    }

    public int getPacketsReceived() {
        return mPacketsReceived;
    }

    public int getPacketsLost() {
        return mPacketsLost;
    }

    public int getBytesReceived() {
        return mBytesReceived;
    }

    public int getDuration() {
        return mDuration;
    }
}
