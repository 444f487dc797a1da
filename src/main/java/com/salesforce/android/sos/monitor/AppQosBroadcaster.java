package com.salesforce.android.sos.monitor;

import com.salesforce.android.sos.api.Sos;
import com.salesforce.android.sos.util.Size;

import de.greenrobot.event.EventBus;

/**
 * Generates {@link QosAudioEvent}s and {@link QosVideoEvent}s
 * from the received audio and video statistics.
 */
class AppQosBroadcaster {
    /**
     * Assigned by the members injector after construction, so it is null while the constructor
     * runs.
     */
    EventBus mBus;
    /**
     * The last cumulative sample for each media type. Null means the next sample only becomes the
     * baseline.
     */
    BaseQosStats mPreviousAudioStats;
    BaseQosStats mPreviousVideoStats;

    /**
     * A new audio statistics update has been received
     * Emits an {@link QosAudioEvent} with the delta from the previous
     * update, thus an event contains all Qos-related statistics
     * gathered during the last interval.
     */
    public void handleAudioStats(double timeStamp, int packetsReceived, int packetsLost, int bytesReceived) {
        BaseQosStats currentStats = new BaseQosStats(Sos.getId(), timeStamp, packetsLost, packetsReceived, bytesReceived);
        // The first sample after creation or reset posts nothing, because there is no earlier
        // sample to subtract.
        if (mPreviousAudioStats == null) {
            mPreviousAudioStats = currentStats;
            return;
        }

        // Submit however many packets were read since our last
        // audio update has been broadcast
        QosAudioEvent delta = new QosAudioEvent(currentStats.subtract(mPreviousAudioStats));
        mBus.post(delta);

        // Store the current statistics as the basis for the next calculation
        mPreviousAudioStats = currentStats;
    }

    /**
     * A new video statistics update has been received
     * Emits an {@link QosVideoEvent} with the delta from the previous
     * update, thus an event contains all Qos-related statistics
     * gathered during the last interval.
     */
    public void handleVideoStats(Size size, double timeStamp, int packetsReceived, int packetsLost, int bytesReceived) {
        BaseQosStats currentStats = new BaseQosStats(Sos.getId(), timeStamp, packetsLost, packetsReceived, bytesReceived);
        // The video baseline is kept apart from the audio one, so one stream's samples never shift
        // the other's deltas.
        if (mPreviousVideoStats == null) {
            mPreviousVideoStats = currentStats;
            return;
        }

        // Submit however many packets were read since our last
        // video update has been broadcast
        QosVideoEvent delta = new QosVideoEvent(size, currentStats.subtract(mPreviousVideoStats));
        mBus.post(delta);

        // Store the current statistics as the basis for the next calculation
        mPreviousVideoStats = currentStats;
    }

    /**
     * Reset all buffered QoS tracking information. Next time we send numbers, they will be assumed
     * to be the first set.
     */
    public void reset() {
        // Both types start over, so each next sample becomes a baseline and posts nothing.
        mPreviousAudioStats = null;
        mPreviousVideoStats = null;
    }
}
