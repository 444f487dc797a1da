/*
 * Builds the POST that asks LiveAgent to create an SOS session. The constructor copies org and
 * deployment ids from SosOptions and device, SDK and app versions from VersionInformation, and
 * keeps the custom data map and Meta as transient fields. toJson turns those two into JSON strings
 * held in their own fields, so the body carries them as string values nested in the outer JSON,
 * while build sends the session key and affinity token as headers.
 */
package com.salesforce.android.sos.liveagent.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.http.HttpFactory;
import com.salesforce.android.service.common.http.HttpRequest;
import com.salesforce.android.service.common.liveagentclient.request.LiveAgentRequest;
import com.salesforce.android.service.common.liveagentclient.request.LiveAgentSessionRequest;
import com.salesforce.android.service.common.utilities.validation.Arguments;
import com.salesforce.android.sos.api.SosOptions;
import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.client.VersionInformation;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * HTTP Request to create an SOS session
 */
public class CreateSosRequest implements LiveAgentSessionRequest {
    private static final String REQUEST_PATH = "SosClient/SosRequest";
    @SerializedName("organizationId")
    private String mOrganizationId;
    @SerializedName("deploymentId")
    private String mDeploymentId;
    @SerializedName("sosVersion")
    private String mSosVersion;
    @SerializedName("sosAppVersion")
    private String mSosAppVersion;
    @SerializedName("systemInfo")
    private String mSystemInfo;
    @SerializedName("customFieldData")
    private String mSerializedCustomFieldData;
    @SerializedName("defaultMeta")
    private String mSerializedMeta;
    /**
     * Sent in every create request; the constructor sets both this and routeLater to false.
     */
    @SerializedName("cameraStatus")
    private final boolean mCameraStatus;
    @SerializedName("routeLater")
    private final boolean mRouteLater;

    /**
     * Not sent directly; toJson serializes it into customFieldData.
     */
    private transient Map<String, Object> mCustomFieldData;
    private transient Meta mMeta;
    private final transient String mSessionKey;
    private final transient String mAffinityToken;

    /**
     * Package-private, so instances can only be made by code in this package.
     */
    CreateSosRequest(SosOptions options, VersionInformation versionInformation, Meta meta, String sessionKey, String affinityToken) {
        mOrganizationId = options.getOrgId();
        mDeploymentId = options.getDeploymentId();
        mSystemInfo = versionInformation.getDeviceInfo();
        mSosVersion = versionInformation.getSdkVersion();
        mSosAppVersion = versionInformation.getAppVersion();
        mCustomFieldData = options.getCustomData();
        mMeta = meta;
        mSessionKey = sessionKey;
        mAffinityToken = affinityToken;
        mCameraStatus = false;
        mRouteLater = false;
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
        // These need to be individually serialized
        mSerializedCustomFieldData = gson.toJson(mCustomFieldData);
        // Must run before the outer toJson so the string fields hold the current map and Meta;
        // each call overwrites them, so build sends the latest values. For example a map {"a":1}
        // ends up as the string value "{\"a\":1}" under customFieldData.
        mSerializedMeta = gson.toJson(mMeta);

        return gson.toJson(this);
    }
}
