/*
 * Holds one quality-of-service sample for a media stream as a batched logging event. The sample
 * covers packets received and lost, bytes received and the time span in milliseconds. Values are
 * stored unchanged, and the static mediaName helper turns a numeric media type into an audio or
 * video label suitable for the media argument.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "qualityOfServiceEvents")
public class QosLogEvent extends BaseEvent {
    @SerializedName("media")
    final String mMedia;

    @SerializedName("packetsReceived")
    final int mPacketsReceived;

    @SerializedName("packetsLost")
    final int mPacketsLost;

    @SerializedName("bytesReceived")
    final int mBytesReceived;

    @SerializedName("timeSpan")
    final int mTimeSpanInMs;

    /**
     * No range check is made, so negative counts pass straight through to the serialized event.
     */
    public QosLogEvent(String eventId,
                       String media,
                       int packetsReceived,
                       int packetsLost,
                       int bytesReceived,
                       int timeSpanInMs) {
        super("sos", eventId);
        mMedia = media;
        mPacketsReceived = packetsReceived;
        mPacketsLost = packetsLost;
        mBytesReceived = bytesReceived;
        mTimeSpanInMs = timeSpanInMs;
    }

    /**
     * The getters return the int fields boxed as Integer.
     */
    public Integer getBytesReceived() {
        return mBytesReceived;
    }

    public String getMedia() {
        return mMedia;
    }

    public Integer getPacketsLost() {
        return mPacketsLost;
    }

    public Integer getPacketsReceived() {
        return mPacketsReceived;
    }

    public Integer getTimeSpanInMs() {
        return mTimeSpanInMs;
    }

    public static String mediaName(int mediaType) {
        // Media type 0 is audio, anything else is video
        return (mediaType == 0) ? "audio" : "video";
    }
}
