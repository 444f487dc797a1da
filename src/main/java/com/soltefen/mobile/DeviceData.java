/*
 * Collects device and app facts through setters. Most setters write their value into the public
 * json object under a fixed key, and some also keep it in a field that has a getter. The
 * constructor adds osName first. firstLaunch, newVersionInstalled and compression are held only in
 * fields and are not written into json. Every write into json goes through JsonUtils.putSafely.
 */
package com.soltefen.mobile;

import android.graphics.Point;

import com.soltefen.mobile.config.CompressionSetting;
import com.soltefen.mobile.util.JsonUtils;
import com.soltefen.mobile.util.NetworkProfile;

import org.json.JSONObject;

/**
 * The device and app facts DeviceInfo collects. The values that are reported or filtered on
 * stand in {@link #json} under the keys the readers use.
 */
public class DeviceData {

    /**
     * Public and final, so readers use this object directly while the setters keep adding keys to
     * it.
     */
    public final JSONObject json = new JSONObject();
    public int densityDpi;
    /**
     * Also written into json as String.valueOf(connection), so a null network type is stored as
     * the text "null".
     */
    public NetworkProfile.NetworkType connection;
    private CompressionSetting compression;
    private String osVersion;
    private String model;
    private String appVersion;
    private boolean rooted;
    private boolean firstLaunch;
    private boolean newVersionInstalled;

    public DeviceData() {
        JsonUtils.putSafely(json, "osName", "Android");
    }

    public void setScreenSize(Point size) {
        // A null size is passed on as null; any other size is first turned into JSON by
        // JsonUtils.pointToJson.
        JsonUtils.putSafely(json, "screenSize", size == null ? null : JsonUtils.pointToJson(size));
    }

    /**
     * The height, width and diagonal setters store inches under screenHeight, screenWidth and
     * screenDiagonal.
     */
    public void setScreenHeightInches(double inches) {
        JsonUtils.putSafely(json, "screenHeight", inches);
    }

    public void setScreenWidthInches(double inches) {
        JsonUtils.putSafely(json, "screenWidth", inches);
    }

    public void setScreenDiagonalInches(double inches) {
        JsonUtils.putSafely(json, "screenDiagonal", inches);
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        JsonUtils.putSafely(json, "osVersion", osVersion);
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setManufacturer(String manufacturer) {
        JsonUtils.putSafely(json, "manufacturer", manufacturer);
    }

    public void setModel(String model) {
        this.model = model;
        JsonUtils.putSafely(json, "model", model);
    }

    public String getModel() {
        return model;
    }

    /**
     * The value is in megabytes but is stored under the key ram.
     */
    public void setRamMb(int ramMb) {
        JsonUtils.putSafely(json, "ram", ramMb);
    }

    /**
     * The CPU ABI is stored under the key core.
     */
    public void setCpuAbi(String cpuAbi) {
        JsonUtils.putSafely(json, "core", cpuAbi);
    }

    public void setNetworkProfile(NetworkProfile.NetworkType connection) {
        this.connection = connection;
        JsonUtils.putSafely(json, "connection", String.valueOf(connection));
    }

    public void setOrientation(String orientation) {
        JsonUtils.putSafely(json, "orientation", orientation);
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
        JsonUtils.putSafely(json, "rooted", rooted);
    }

    /**
     * This flag and newVersionInstalled are kept only in fields, not in json.
     */
    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setNewVersionInstalled(boolean newVersionInstalled) {
        this.newVersionInstalled = newVersionInstalled;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        JsonUtils.putSafely(json, "appVersion", appVersion);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppName(String appName) {
        JsonUtils.putSafely(json, "appName", appName);
    }

    /**
     * Kept only in the field; it is not added to json.
     */
    public void setCompression(CompressionSetting compression) {
        this.compression = compression;
    }
}
