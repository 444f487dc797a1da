/*
 * Wraps a single reference identifier in a logging event that is batched with others of its group,
 * with Gson writing the value under the key referenceId.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "avSessionReferenceEvents")
public class AVSessionReferenceEvent extends BaseEvent {
    @SerializedName("referenceId")
    final String mReferenceId;

    public AVSessionReferenceEvent(String eventId, String referenceId) {
        super("sos", eventId);
        mReferenceId = referenceId;
    }

    public String getReferenceId() {
        return mReferenceId;
    }
}
