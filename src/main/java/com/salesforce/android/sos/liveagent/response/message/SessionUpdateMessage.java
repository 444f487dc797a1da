/*
 * Holds a "SosClient/SessionUpdate" message whose "sessionData" member Gson maps into a
 * SosSessionInfo.
 */
package com.salesforce.android.sos.liveagent.response.message;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.sos.liveagent.SosSessionInfo;

public class SessionUpdateMessage {
    public static final String TYPE = "SosClient/SessionUpdate";
    @SerializedName("sessionData")
    private SosSessionInfo mSessionData;

    public SosSessionInfo getSessionData() {
        return mSessionData;
    }
}
