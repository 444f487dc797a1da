/*
 * Holds the device, app and environment facts that meta-tag rules are checked against: OS version,
 * app version, device type, build version string, package name, locale, environment and the SDK
 * list. All fields are set in the constructor, and only the environment and locale can change
 * afterward.
 */
package com.yahoo.android.yconfig.internal.featureconfig;

import android.content.Context;

import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.SdkInfo;

import java.util.List;

public class ConfigContext {

    private Context mAppContext;
    private String currentOSVersion;
    private String currentAppVersion;
    private String deviceType;
    private String buildVersion;
    private String appBundleId;
    private String currentLocale;
    private Environment configEnvironment;
    /**
     * May be null, and MetaTagFactory handles that; it is searched by package name when resolving
     * SDK-version tags.
     */
    private List<SdkInfo> sdks;


    /**
     * The argument order differs from the field order: the SDK list comes fourth, before the
     * device type, so positional mix-ups compile silently when the neighbouring types match.
     */
    public ConfigContext(Context context, String OSVersion, String appVersion, List<SdkInfo> sdks, String deviceType, String buildVersion, String appBundleId,
                  String locale, Environment environment) {
        mAppContext = context;
        currentOSVersion = OSVersion;
        currentAppVersion = appVersion;
        this.deviceType = deviceType;
        this.buildVersion = buildVersion;
        this.appBundleId = appBundleId;
        currentLocale = locale;
        configEnvironment = environment;
        this.sdks = sdks;
    }

    public String getAppBundleId() {
        return appBundleId;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public Environment getConfigEnvironment() {
        return configEnvironment;
    }

    public String getCurrentAppVersion() {
        return currentAppVersion;
    }

    public String getCurrentLocale() {
        return currentLocale;
    }

    public String getCurrentOSVersion() {
        return currentOSVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public List<SdkInfo> getSdks() {
        return sdks;
    }

    /**
     * MetaTagFactory reads the environment each time it builds a tag, so a change here applies to
     * every tag created afterward.
     */
    public void setConfigEnvironment(Environment environment) {
        configEnvironment = environment;
    }

    public void setCurrentLocale(String locale) {
        currentLocale = locale;
    }
}
