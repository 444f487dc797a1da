package com.salesforce.android.sos.api;

import android.net.Uri;

import java.io.Serializable;

/**
 * How an SOS session behaves: what is shared first, frame rates, sounds and network thresholds.
 * The values are the defaults of a session that shares the screen with the agent.
 */
public class SosConfiguration implements Serializable {
    private final SosShareType mDefaultShareType = SosShareType.ScreenSharing;
    private final boolean mFieldServicesEnabled = false;
    private final boolean mAgentPublish = true;
    private final boolean mAudioAllowed = true;
    private final boolean mAgentViewDpScaled = true;
    private final boolean mKeepScreenOn = true;
    private final boolean mPlaySoundsEnabled = true;
    private final int mCameraFps = 15;
    private final int mScreenCaptureFps = 10;
    private final float mPacketLossThreshold = 0.1f;
    private final float mNetworkTestThreshold = 0.05f;
    private final float mPoorNetworkThreshold = 0.2f;
    private final String mAssetTtf = null;
    private final String mAgentJoinSoundUri = null;
    private final int mAgentJoinSoundResourceId = -1;
    private final Integer[] mOnboardingCardLayouts = new Integer[0];

    public SosShareType getDefaultShareType() {
        return mDefaultShareType;
    }

    public boolean isFieldServicesEnabled() {
        return mFieldServicesEnabled;
    }

    public boolean isAgentPublish() {
        return mAgentPublish;
    }

    public boolean isAudioAllowed() {
        return mAudioAllowed;
    }

    public boolean isAgentViewDpScaled() {
        return mAgentViewDpScaled;
    }

    public boolean isKeepScreenOn() {
        return mKeepScreenOn;
    }

    public boolean isPlaySoundsEnabled() {
        return mPlaySoundsEnabled;
    }

    public int getCameraFps() {
        return mCameraFps;
    }

    public int getScreenCaptureFps() {
        return mScreenCaptureFps;
    }

    public float getPacketLossThreshold() {
        return mPacketLossThreshold;
    }

    public float getNetworkTestThreshold() {
        return mNetworkTestThreshold;
    }

    public float getPoorNetworkThreshold() {
        return mPoorNetworkThreshold;
    }

    /**
     * @return the asset path of the font the session's views use, or null for the system font.
     */
    public String getAssetTtf() {
        return mAssetTtf;
    }

    /**
     * @return the sound played when the agent joins; read when {@link #getAgentJoinSoundResourceId()}
     * is -1.
     */
    public Uri getAgentJoinSoundUri() {
        return mAgentJoinSoundUri == null ? null : Uri.parse(mAgentJoinSoundUri);
    }

    public int getAgentJoinSoundResourceId() {
        return mAgentJoinSoundResourceId;
    }

    public Integer[] getOnboardingCardLayouts() {
        return mOnboardingCardLayouts;
    }
}
