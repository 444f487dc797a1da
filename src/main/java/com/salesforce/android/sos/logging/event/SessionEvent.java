/*
 * Records the session, organization and deployment identifiers as a batched logging event. Each
 * string is stored as given without checks, so nulls pass through to serialization.
 */
package com.salesforce.android.sos.logging.event;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "sessionEvents")
public class SessionEvent extends BaseEvent {
    @SerializedName("sessionId")
    final String mSessionId;

    @SerializedName("organizationId")
    final String mOrganizationId;

    @SerializedName("deploymentId")
    final String mDeploymentId;

    public SessionEvent(String groupId,
                        String sessionId,
                        String organizationId,
                        String deploymentId) {
        super("sos", groupId);
        mSessionId = sessionId;
        mOrganizationId = organizationId;
        mDeploymentId = deploymentId;
    }

    public String getDeploymentId() {
        return mDeploymentId;
    }

    /**
     * Overrides the base class accessor so that the value comes from this event's own organization
     * field, set by the constructor.
     */
    @Override
    public String getOrganizationId() {
        return mOrganizationId;
    }

    public String getSessionId() {
        return mSessionId;
    }
}
