/*
 * Records byte counters as a batched logging event: bytes sent and received, both cumulative and
 * for the current session. The constructor clamps each counter at zero before storing it, and the
 * getters return the stored values boxed as Long.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "dataEvents")
public class DataEvent extends BaseEvent {
    @SerializedName("cumulativeTx")
    final long mCumulativeBytesSent;

    @SerializedName("cumulativeRx")
    final long mCumulativeBytesReceived;

    @SerializedName("sessionTx")
    final long mSessionBytesSent;

    @SerializedName("sessionRx")
    final long mSessionBytesReceived;

    public DataEvent(String groupId,
                     long bytesSentCumulative,
                     long bytesReceivedCumulative,
                     long bytesSentSession,
                     long bytesReceivedSession) {
        // The parameter named groupId fills the same base-class slot that the other events fill
        // with their event identifier.
        super("sos", groupId);


        // Negative inputs are stored as zero, so a counter of -5 becomes 0 while 1024 stays 1024.
        mCumulativeBytesSent = Math.max(0L, bytesSentCumulative);
        mCumulativeBytesReceived = Math.max(0L, bytesReceivedCumulative);
        mSessionBytesSent = Math.max(0L, bytesSentSession);
        mSessionBytesReceived = Math.max(0L, bytesReceivedSession);
    }

    public Long getCumulativeBytesReceived() {
        return mCumulativeBytesReceived;
    }

    public Long getCumulativeBytesSent() {
        return mCumulativeBytesSent;
    }

    public Long getSessionBytesReceived() {
        return mSessionBytesReceived;
    }

    public Long getSessionBytesSent() {
        return mSessionBytesSent;
    }
}
