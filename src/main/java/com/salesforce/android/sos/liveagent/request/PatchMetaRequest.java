/*
 * Builds the POST that sends updated session metadata to LiveAgent. The Meta is kept transient
 * and, when toJson runs, is serialized into the "patch" string, so the body is a single field
 * whose value is the Meta JSON as a string. The session key and affinity token go out as headers,
 * with the same API version 43 header as the other SOS requests in this package.
 */
package com.salesforce.android.sos.liveagent.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.http.HttpFactory;
import com.salesforce.android.service.common.http.HttpRequest;
import com.salesforce.android.service.common.liveagentclient.request.LiveAgentRequest;
import com.salesforce.android.service.common.liveagentclient.request.LiveAgentSessionRequest;
import com.salesforce.android.service.common.utilities.validation.Arguments;
import com.salesforce.android.sos.client.Meta;

import okhttp3.RequestBody;

public class PatchMetaRequest implements LiveAgentSessionRequest {
    private static final String REQUEST_PATH = "SosClient/PatchMetadata";

    @SerializedName("patch")
    private String mPatch;

    private transient Meta mMeta;
    private final transient String mSessionKey;
    private final transient String mAffinityToken;

    PatchMetaRequest(Meta meta, String sessionKey, String affinityToken) {
        mMeta = meta;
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
        // Refreshed on every call, so the patch reflects the Meta's state when the request is
        // built rather than when it was constructed.
        mPatch = gson.toJson(mMeta);

        return gson.toJson(this);
    }
}
