/*
 * Immutable holder for app, SDK and device version strings, with value-based equality. equals
 * compares all five fields with null-safe matching and consults canEqual on the other object so
 * subclasses can refuse equality. hashCode folds the same five fields, so equal objects get equal
 * hashes.
 */
package com.salesforce.android.sos.client;

public class VersionInformation {
    private final String mAppName;
    private final String mAppVersion;
    private final String mSdkVersion;
    private final String mDeviceInfo;
    private final String mDeviceOsVersion;

    public VersionInformation(String appName, String appVersion, String sdkVersion, String deviceInfo, String deviceOsVersion) {
        this.mAppName = appName;
        this.mAppVersion = appVersion;
        this.mSdkVersion = sdkVersion;
        this.mDeviceInfo = deviceInfo;
        this.mDeviceOsVersion = deviceOsVersion;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    public String getDeviceOsVersion() {
        return mDeviceOsVersion;
    }

    /**
     * A subclass that adds fields can override this to reject plain VersionInformation instances;
     * equals asks the other side, which keeps the comparison symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof VersionInformation;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VersionInformation)) {
            return false;
        }
        VersionInformation that = (VersionInformation) other;
        // Calls canEqual on the other object, not on this one, so a subclass's stricter rule still
        // applies when this is the base type.
        if (!that.canEqual(this)) {
            return false;
        }
        return stringEquals(getAppName(), that.getAppName())
                && stringEquals(getAppVersion(), that.getAppVersion())
                && stringEquals(getSdkVersion(), that.getSdkVersion())
                && stringEquals(getDeviceInfo(), that.getDeviceInfo())
                && stringEquals(getDeviceOsVersion(), that.getDeviceOsVersion());
    }

    private static boolean stringEquals(String first, String second) {
        // Two nulls count as equal; null and non-null do not.
        return first == null ? second == null : first.equals(second);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running total by 59 and adds the field's hash, with int
        // overflow wrapping. A null field adds 43, so all-null fields give 102, 6061, 357642,
        // 21100921 and finally 1244954382.
        final int prime = 59;
        int result = 1;
        result = result * prime + stringHash(getAppName());
        result = result * prime + stringHash(getAppVersion());
        result = result * prime + stringHash(getSdkVersion());
        result = result * prime + stringHash(getDeviceInfo());
        result = result * prime + stringHash(getDeviceOsVersion());
        return result;
    }

    private static int stringHash(String value) {
        return value == null ? 43 : value.hashCode();
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return "VersionInformation(mAppName=" + getAppName() + ", mAppVersion=" + getAppVersion()
                + ", mSdkVersion=" + getSdkVersion() + ", mDeviceInfo=" + getDeviceInfo()
                + ", mDeviceOsVersion=" + getDeviceOsVersion() + ")";
    }
}
