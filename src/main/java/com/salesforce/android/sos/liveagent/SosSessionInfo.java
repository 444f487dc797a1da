/*
 * Models a LiveAgent SOS session as read from JSON by Gson, with each field bound to a wire key
 * through @SerializedName. Gson fills every non-transient field, but the Meta is transient, so it
 * stays null until setMeta supplies it; SosSessionInfoDeserializer does this after parsing a
 * separate "meta" string. getState folds the server's three session states into the client's
 * ClientState, and the OpenTok getters hand the video-session credentials to callers in this
 * package.
 */
package com.salesforce.android.sos.liveagent;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.sos.client.ClientState;
import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.client.SessionInfo;

/**
 * LiveAgent SessionInfo Implementation
 */
public class SosSessionInfo extends SessionInfo {

    /**
     * Server-side session lifecycle values; the annotations bind each constant to the same
     * upper-case string in the JSON "sessionState" field.
     */
    enum SessionState {
        @SerializedName("CREATED")
        CREATED,
        @SerializedName("ROUTED")
        ROUTED,
        @SerializedName("ANSWERED")
        ANSWERED
    }

    @SerializedName("sfdcSosSessionId")
    private String mSessionId;
    @SerializedName("isAnswered")
    private boolean mIsAnswered;
    @SerializedName("sessionState")
    private SessionState mSessionState;
    @SerializedName("opentokSessionToken")
    private String mOpenTokSessionToken;
    @SerializedName("opentokSessionId")
    private String mOpenTokSessionId;
    @SerializedName("opentokSessionKey")
    private String mOpenTokSessionKey;
    @SerializedName("sosVersion")
    private String mSosVersion;
    @SerializedName("sosAppVersion")
    private String mSosAppVersion;
    @SerializedName("isSessionRecordingEnabled")
    private boolean mSessionRecordingEnabled;
    @SerializedName("isBackwardFacingCameraEnabled")
    private boolean mIsBackwardFacingCameraEnabled;
    @SerializedName("isCameraEnabled")
    private boolean mIsCameraEnabled;
    @SerializedName("metaVersion")
    private int mMetaVersion;
    /**
     * Transient, so Gson neither reads nor writes it; it stays null until setMeta is called.
     */
    private transient Meta mMeta;

    @Override
    public String getInternalId() {
        return mSessionId;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    int getMetaVersion() {
        return mMetaVersion;
    }

    @Override
    public boolean isSessionRecordingEnabled() {
        return mSessionRecordingEnabled;
    }

    String getOpenTokSessionToken() {
        return mOpenTokSessionToken;
    }

    String getOpenTokSessionId() {
        return mOpenTokSessionId;
    }

    String getOpenTokSessionKey() {
        return mOpenTokSessionKey;
    }

    @Override
    public ClientState getState() {
        // A missing or unparsed "sessionState" counts as an established session rather than a
        // pending one.
        if (mSessionState == null) return ClientState.Established;
        // CREATED and ROUTED both map to Created, for example a session still waiting for an
        // agent; ANSWERED maps to Established.
        switch (mSessionState) {
            case CREATED:
            case ROUTED:
                return ClientState.Created;
            case ANSWERED:
            default:
                return ClientState.Established;
        }
    }

    @Override
    public Meta getMeta() {
        return mMeta;
    }

    public void setMeta(Meta meta) {
        this.mMeta = meta;
    }

    @Override
    public String toString() {
        return "SosSessionInfo(" +
                "mSessionId=" + getSessionId() +
                ", mIsAnswered=" + mIsAnswered +
                ", mSessionState=" + mSessionState +
                ", mOpenTokSessionToken=" + getOpenTokSessionToken() +
                ", mOpenTokSessionId=" + getOpenTokSessionId() +
                ", mOpenTokSessionKey=" + getOpenTokSessionKey() +
                ", mSosVersion=" + mSosVersion +
                ", mSosAppVersion=" + mSosAppVersion +
                ", mSessionRecordingEnabled=" + isSessionRecordingEnabled() +
                ", mIsBackwardFacingCameraEnabled=" + mIsBackwardFacingCameraEnabled +
                ", mIsCameraEnabled=" + mIsCameraEnabled +
                ", mMetaVersion=" + getMetaVersion() +
                ", mMeta=" + getMeta() +
                ")";
    }
}
