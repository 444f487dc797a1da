package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Collects app name, version, build number, type and the pre-install flag into a new AppData on
 * each update, then notifies observers.
 */
public class AppDataProvider extends ProviderBase {
    private static final String METHOD_NAME = "get";
    private static final String CLASS_NAME = "android.os.SystemProperties";
    private static final String OATH_PARTNERID = "ro.csc.oath.partnerid";
    private static final String FINANCE_PACKAGE_NAME = "com.yahoo.mobile.client.android.finance";
    private static final String NEWSROOM_PACKAGE_NAME = "com.yahoo.mobile.client.android.yahoo";
    private static final String SPORTS_PACKAGE_NAME = "com.yahoo.mobile.client.android.sportacular";
    private static final String WEATHER_PACKAGE_NAME = "com.yahoo.mobile.client.android.weather";

    public AppDataProvider(String name, QueueBase queue, Properties rtiSettings, Context context) {
        super(name, queue, rtiSettings, context);
    }

    /**
     * Returns "" if the package lookup fails. Otherwise the integer versionCode is turned into
     * text, e.g. 42 gives "42".
     */
    private String getAppBuildNumber() {
        String appBuildNumber = "";
        try {
            PackageInfo info = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            appBuildNumber = Integer.valueOf(info.versionCode)
                    .toString();
        } catch (Exception e) {
            // return with default value
        }
        return appBuildNumber;
    }

    /**
     * get the app name value from properties
     *
     * @return appName, default value "not set"
     */
    private String getAppName() {
        return mProperties.getProperty("appname", "not set");
    }

    /**
     * get the app type value from properties
     *
     * @return appType, default value "prod"
     */
    private String getAppType() {
        return mProperties.getProperty("apptype", "prod");
    }

    private String getAppVersion() {
        // A value under "appvers" takes precedence over the installed versionName. If the package
        // lookup fails, the result is "".
        String appVersion = mProperties.getProperty("appvers");

        if (appVersion == null) {
            appVersion = "";
            // no value in the properties, default to the application version
            try {
                PackageInfo info = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                // return with default value
            }
        }
        return appVersion;
    }

    /**
     * Retrieve the "ro.csc.oath.partnerid" system property value.
     * We will use this value to identify if the app is a pre-install application.
     *
     * @return system PartnerId
     */
    private String getOathPartnerIdValue() {
        // SystemProperties is a hidden platform class, so it is reached through reflection. Any
        // failure is printed and leaves null.
        String partnerId = null;
        try {
            // Get the system property "ro.csc.oath.partnerid"
            Class<?> systemPropetyClass = Class.forName(CLASS_NAME);
            if (systemPropetyClass != null) {
                Method method = systemPropetyClass.getMethod(METHOD_NAME, String.class);

                if (method != null) {
                    partnerId = (String) method.invoke(null, OATH_PARTNERID);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return partnerId;
    }

    /**
     * Current app package name
     *
     * @return app's package name
     */
    private String getPackageName() {
        // Any throwable or a null name yields "", so isPackageNameInList can call equalsIgnoreCase
        // without a null check.
        String packageName = "";
        try {
            packageName = mContext.getPackageName();
        } catch (Throwable t) {
        }
        return packageName != null ? packageName : "";
    }

    /**
     * Check whether the package name is in the partnerIdList
     *
     * @param packageName
     * @param lowerCasePartnerList
     * @return true if the provided packageName is in the list
     */
    private boolean isPackageNameInList(String packageName, List<String> lowerCasePartnerList) {
        // Each package matches only its own entry. Package names are compared ignoring case, but
        // contains is case-sensitive, so the list must already be lower-cased.
        if (packageName.equalsIgnoreCase(FINANCE_PACKAGE_NAME) && lowerCasePartnerList.contains("finance")) {
            return true;
        } else if (packageName.equalsIgnoreCase(NEWSROOM_PACKAGE_NAME) && lowerCasePartnerList.contains("news")) {
            return true;
        } else if (packageName.equalsIgnoreCase(SPORTS_PACKAGE_NAME) && lowerCasePartnerList.contains("sports")) {
            return true;
        } else if (packageName.equalsIgnoreCase(WEATHER_PACKAGE_NAME) && lowerCasePartnerList.contains("weather")) {
            return true;
        }

        return false;
    }

    /**
     * Check whether the app is pre installed app or not
     *
     * @return true: if systemPartnerId != null && currentAppPackageName in pre installed packageName list
     */
    private boolean isPreInstalled() {
        String systemPartnerId = getOathPartnerIdValue();

        // A null or empty value, or "none" in any case, means the app is not pre-installed.
        if (!Utils.isEmpty(systemPartnerId) && !systemPartnerId.equalsIgnoreCase("none")) {
            // E.g. "News;Weather" gives ["news", "weather"]. Entries are not trimmed, so "News;
            // Weather" yields " weather", which does not match.
            String[] partnerIdList = systemPartnerId.split(";");
            List<String> lowerCasePartnerList = new ArrayList<>();
            for (int i = 0; i < partnerIdList.length; i++) {
                lowerCasePartnerList.add(partnerIdList[i].toLowerCase());
            }

            if (isPackageNameInList(getPackageName(), lowerCasePartnerList)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void updateData() {
        // The base update runs first. mData is then replaced as a whole before observers are told.
        super.updateData();

        String appVersion = getAppVersion();
        String appBuildNumber = getAppBuildNumber();
        String appName = getAppName();
        String appType = getAppType();
        boolean isPreInstalled = isPreInstalled();
        mData = new AppData(appName, appVersion, appBuildNumber, appType, isPreInstalled);
        notifyObservers();
    }

    protected static void wipe() {

    }
}
