package com.soltefen.mobile.config;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.util.NetworkProfile;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Upload policy configuration object for determining when uploads are allowed or not.
 */
public final class UploadPolicy implements ConfigListener {

    /**
     * Policy names map to codes: All gives 0, while WiFi (1) and RecordAllUploadWiFi (2) both
     * require Wi-Fi for upload.
     */
    private static final Map<String, Integer> POLICY_CODES;

    static {
        POLICY_CODES = new HashMap<>();
        POLICY_CODES.put("All", 0);
        POLICY_CODES.put("WiFi", 1);
        POLICY_CODES.put("RecordAllUploadWiFi", 2);

    }

    /**
     * Starts at 0, so uploads are allowed on any connection until a configuration says otherwise.
     */
    public Integer policy = 0;
    private DeviceData deviceData;

    public UploadPolicy(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    private boolean requiresWifi() {
        return (1 == policy) || (2 == policy);
    }

    /**
     * Is the current upload allowed to be sent, depending on the particular policy.
     *
     * @return true if the current recording data is allowed,
     * false if not.
     */
    public final boolean isUploadAllowed() {
        return !requiresWifi() || isWifi();
    }

    /**
     * Returns whether the current connection in the device is wifi or not.
     *
     * @return true if the current connection is over wifi, false if not.
     */
    public final boolean isWifi() {
        // Reads the connection at call time, so the answer follows network changes.
        return NetworkProfile.NetworkType.Wifi == this.deviceData.connection;
    }

    /**
     * Weak update of the configuration object. Calls to
     * this method will not throw an exception if key is not found.
     *
     * @param config the configuration object.
     */
    @Override
    public final void onConfig(Config2 config) {
        final String recordPolicy = config.getValue("recordAndUploadPolicy", "All");
        // Lookup is case-sensitive; an unknown name falls back to 0.
        final Integer polCode = POLICY_CODES.get(recordPolicy);
        this.policy = polCode != null ? polCode : 0;
    }

    /**
     * Tells the caller what configuration versions this instance
     * is compatible with.
     *
     * @return a collection of integers to describe the compatible versions
     */
    @Override
    public Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}
