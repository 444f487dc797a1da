package com.swrve.sdk;

/** Part of the Swrve stand-in (swrve-core is served by no registry): the answer to SwrveSDKBase.identify. */
public interface SwrveIdentityResponse {
    void onSuccess(String status, String swrveId);

    void onError(int responseCode, String errorMessage);
}
