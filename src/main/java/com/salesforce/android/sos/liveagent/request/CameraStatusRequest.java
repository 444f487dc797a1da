/*
 * Builds the POST that reports whether the camera is enabled for a LiveAgent SOS session. The body
 * carries only the "enabled" flag; the session key and affinity token are transient and travel as
 * headers instead, next to the fixed API version 43 header. build joins getUrl and toJson into one
 * HttpRequest.
 */
package com.salesforce.android.sos.liveagent.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.http.HttpFactory;
import com.salesforce.android.service.common.http.HttpRequest;
import com.salesforce.android.service.common.liveagentclient.request.LiveAgentRequest;
import com.salesforce.android.service.common.liveagentclient.request.LiveAgentSessionRequest;
import com.salesforce.android.service.common.utilities.validation.Arguments;

import okhttp3.RequestBody;

public class CameraStatusRequest implements LiveAgentSessionRequest {
    private static final String REQUEST_PATH = "SosClient/CameraStatus";

    @SerializedName("enabled")
    private boolean mIsEnabled;

    /**
     * Transient so Gson leaves it out of the body; it is sent as the x-liveagent-session-key
     * header.
     */
    private final transient String mSessionKey;
    private final transient String mAffinityToken;

    CameraStatusRequest(boolean enabled, String sessionKey, String affinityToken) {
        mIsEnabled = enabled;
        mSessionKey = sessionKey;
        mAffinityToken = affinityToken;
    }

    @Override
    public HttpRequest build(String pod, Gson gson, int sequenceNumber) {
        return HttpFactory.request().url(getUrl(pod))
                .addHeader("Accept", "application/json; charset=utf-8")
                .addHeader("x-liveagent-api-version", "43")
                .addHeader("x-liveagent-session-key", mSessionKey)
                .addHeader("x-liveagent-affinity", mAffinityToken)
                .post(RequestBody.create(LiveAgentRequest.MEDIA_TYPE, toJson(gson))).build();
    }

    @Override
    public String getAffinityToken() {
        return mAffinityToken;
    }

    @Override
    public String getSessionKey() {
        return mSessionKey;
    }

    @Override
    public String getUrl(String pod) {
        return String.format("https://%s/chat/rest/%s",
                Arguments.checkNotNull(pod, "LiveAgent Pod must not be null"),
                REQUEST_PATH);
    }

    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }
}
