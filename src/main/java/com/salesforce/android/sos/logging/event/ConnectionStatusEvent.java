/*
 * Turns a connection strength snapshot into a batched logging event holding packet loss ratio,
 * bandwidth and a status word. The constructor copies the two numbers as they are and maps the
 * numeric strength to text, and the getters return the stored floats boxed.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;
import com.salesforce.android.sos.monitor.ConnectionStrength;

@BatchedEvent(groupId = "connectionStatusEvents")
public class ConnectionStatusEvent extends BaseEvent {
    @SerializedName("packetLossRatio")
    final float mPacketLoss;

    @SerializedName("bandwidth")
    final float mBandwidth;

    @SerializedName("status")
    final String mStatus;

    public ConnectionStatusEvent(String eventId, ConnectionStrength.Snapshot details) {
        super("sos", eventId);

        String status;
        // Strength 2 maps to poor and 1 maps to good. Any other value, such as 0 or 3, falls
        // through to unknown.
        if (details.getStrength() == 2) {
            status = "poor";
        } else if (details.getStrength() == 1) {
            status = "good";
        } else {
            status = "unknown";
        }
        mPacketLoss = details.getPacketLossRatio();
        mBandwidth = details.getBandwidth();
        mStatus = status;
    }

    public Float getBandwidth() {
        return mBandwidth;
    }

    public Float getPacketLoss() {
        return mPacketLoss;
    }

    public String getStatus() {
        return mStatus;
    }
}
