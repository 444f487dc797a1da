/*
 * Logs a phone call state change as a batched event, turning the integer state constants into
 * their names for serialization.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@BatchedEvent(groupId = "phoneCallEvents")
public class PhoneCallEvent extends BaseEvent {

    /**
     * Source-retained marker for int parameters meant to take ENDED, RINGING or STARTED. It is
     * discarded after compilation and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public static final int ENDED = 0;
    public static final int RINGING = 1;
    public static final int STARTED = 2;

    @SerializedName("state")
    final String mState;

    public PhoneCallEvent(String groupId, @State int state) {
        super("sos", groupId);
        String stateName;
        // STARTED (2) and RINGING (1) get their own names. ENDED and any unknown value, such as 7,
        // are recorded as ENDED.
        switch (state) {
            case STARTED:
                stateName = "STARTED";
                break;
            case RINGING:
                stateName = "RINGING";
                break;
            default:
                stateName = "ENDED";
                break;
        }
        mState = stateName;
    }

    public String getState() {
        return mState;
    }
}
