/*
 * Logs whether recording is active as a batched event carrying a single boolean, which isRecording
 * returns boxed.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "recordingEvents")
public class RecordingEvent extends BaseEvent {
    @SerializedName("recording")
    final boolean mRecording;

    public RecordingEvent(String groupId, boolean isRecording) {
        // As in the other events, the groupId argument is passed on as the base event identifier.
        super("sos", groupId);
        mRecording = isRecording;
    }

    public Boolean isRecording() {
        return mRecording;
    }
}
