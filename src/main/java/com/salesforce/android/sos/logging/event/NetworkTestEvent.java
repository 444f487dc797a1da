/*
 * Turns network check statistics into a batched logging event with a fixed test type, packet loss
 * ratio, bandwidth and a pass or fail result. Values are read once in the constructor into
 * primitives, so later changes to the statistics object do not affect the event.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;
import com.salesforce.android.sos.networkcheck.NetworkCheck;

@BatchedEvent(groupId = "networkTestEvents")
public class NetworkTestEvent extends BaseEvent {
    @SerializedName("testType")
    final String mTestType;

    @SerializedName("packetLossRatio")
    final double mPacketLossRatio;

    @SerializedName("bandwidth")
    final double mBandwidth;

    @SerializedName("result")
    final boolean mResult;

    public NetworkTestEvent(String eventId, NetworkCheck.Statistics details) {
        super("sos", eventId);
        mTestType = "OPENTOK";
        mPacketLossRatio = details.getPacketLoss();
        mBandwidth = details.getBandwidth();
        mResult = details.passed();
    }

    public Double getBandwidth() {
        return mBandwidth;
    }

    public Double getPacketLossRatio() {
        return mPacketLossRatio;
    }

    public Boolean getResult() {
        return mResult;
    }

    /**
     * Returns the literal rather than the field. Both hold the same constant, since the
     * constructor assigns nothing else to mTestType.
     */
    public String getTestType() {
        return "OPENTOK";
    }
}
