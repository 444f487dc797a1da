package com.salesforce.android.sos.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Where an SOS session is requested: the Live Agent pod, the organization and the deployment, and the
 * custom field data sent with the request.
 */
public class SosOptions implements Serializable {
    private final String mLiveAgentPod;
    private final String mOrgId;
    private final String mDeploymentId;
    private final HashMap<String, Object> mCustomData = new HashMap<>();

    public SosOptions(String liveAgentPod, String orgId, String deploymentId) {
        mLiveAgentPod = liveAgentPod;
        mOrgId = orgId;
        mDeploymentId = deploymentId;
    }

    public String getLiveAgentPod() {
        return mLiveAgentPod;
    }

    public String getOrgId() {
        return mOrgId;
    }

    public String getDeploymentId() {
        return mDeploymentId;
    }

    public Map<String, Object> getCustomData() {
        return mCustomData;
    }
}
