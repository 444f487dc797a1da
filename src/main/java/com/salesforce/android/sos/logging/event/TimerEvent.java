/*
 * Records a timed interval as a batched logging event: a description naming the milestones
 * measured, plus start and end times. LADateFormatter formats the dates once in the constructor,
 * so the event holds only text and the getters return it unchanged.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;
import com.salesforce.android.sos.logging.liveagent.LADateFormatter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

@BatchedEvent(groupId = "timerEvents")
public class TimerEvent extends BaseEvent {

    /**
     * Source-retained marker for string parameters meant to take one of the interval constants
     * below. It does not restrict values at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Description {
    }

    /**
     * Most constants name a start and an end milestone joined by -to-. The swap camera entry names
     * a single capture action instead.
     */
    public static final String REQUEST_TO_QUEUE = "userrequest-to-inqueue";
    public static final String QUEUE_TO_ACCEPT = "inqueue-to-agentaccept";
    public static final String ACCEPT_TO_CONNECT = "agentaccept-to-connected";
    public static final String CAMERA_TO_SCREEN = "capture-camera-to-screen";
    public static final String SCREEN_TO_CAMERA = "capture-screen-to-camera";
    public static final String SWAP_CAMERA = "capture-swap-camera";
    public static final String NETWORK_TEST = "networkteststart-to-networktestend";

    @SerializedName("description")
    final String mDescription;

    @SerializedName("startedAt")
    final String mStarted;

    @SerializedName("endedAt")
    final String mEnded;

    public TimerEvent(String groupId, @Description String description, Date started, Date ended) {
        super("sos", groupId);
        mDescription = description;
        mStarted = LADateFormatter.formatDate(started);
        mEnded = LADateFormatter.formatDate(ended);
    }

    public String getDescription() {
        return mDescription;
    }

    public String getEndedAt() {
        return mEnded;
    }

    public String getStartedAt() {
        return mStarted;
    }
}
