// Stand-in for the Salesforce Service SDK's Live Agent logging event base, which no package registry
// serves: the SDK and event names every logging event carries, serialized with Gson.
package com.salesforce.android.service.common.liveagentlogging.event;

import com.google.gson.annotations.SerializedName;

public abstract class BaseEvent {
    @SerializedName("sdk")
    private final String mSdk;

    @SerializedName("eventId")
    private final String mEventId;

    protected BaseEvent(String sdk, String eventId) {
        mSdk = sdk;
        mEventId = eventId;
    }

    /** The organization the event belongs to; none unless a subclass knows it. */
    public String getOrganizationId() {
        return null;
    }
}
