/*
 * Logs whether masked fields are exposed as a batched event. Its status text is EXPOSED when the
 * flag is true and MASKED otherwise.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "fieldMaskingEvents")
public class FieldMaskingLogEvent extends BaseEvent {
    @SerializedName("status")
    final String mStatus;

    public FieldMaskingLogEvent(String eventId, boolean exposed) {
        super("sos", eventId);
        // These are the only two status strings this class produces.
        mStatus = exposed ? "EXPOSED" : "MASKED";
    }

    public String getStatus() {
        return mStatus;
    }
}
