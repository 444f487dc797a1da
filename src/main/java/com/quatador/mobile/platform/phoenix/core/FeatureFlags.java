/*
 * Answers on/off questions about features from remote configuration read through ConfigManager,
 * using one process-wide instance. isFeatureEnabled sends QR_SCANNING to a package-name list in
 * the domain configuration, and sends both DCR features to integer flags in the app
 * configuration's "dcr" string. Missing or unparsable configuration reads as off. Every query
 * reads the latest configuration again; nothing is cached here.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeatureFlags {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile FeatureFlags instance;
    private Context appContext;

    private FeatureFlags(Context context) {
        appContext = context;
    }

    private JSONObject getAppConfigJson() {
        Config appConfig = ConfigManager.getInstance(this.appContext).getAppConfig();
        if (appConfig != null) {
            try {
                // A missing "dcr" value defaults to "{}", which parses to an empty object, so
                // every flag then reads as 0.
                String appConfigJson = appConfig.getLatestString("dcr", new JSONObject().toString());
                return new JSONObject(appConfigJson);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @NonNull
    static FeatureFlags getInstance(@NonNull Context context) {
        // Only the first caller's context is kept; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (FeatureFlags.class) {
                if (instance == null) {
                    instance = new FeatureFlags(context);
                }
            }
        }
        return instance;
    }

    private JSONObject getDomainConfigJson() {
        Config domainConfig = ConfigManager.getInstance(this.appContext).getDomainConfig("com.quatador.mobile.platform.phoenix");
        if (domainConfig != null) {
            return domainConfig.getLatestJSONObject("configuration");
        }

        return null;
    }

    private boolean isQrScanningEnabledForApp() {
        JSONObject configJson = getDomainConfigJson();
        if (configJson == null) {
            return false;
        }

        JSONArray qrArray = configJson.optJSONArray("qr_scanning_enabled_apps");

        if (qrArray == null) {
            return false;
        }

        String appName = appContext.getPackageName();
        for (int i = 0; i < qrArray.length(); i++) {
            String qrApp = qrArray.optString(i);
            // The package name is matched against each entry, ignoring case; a null entry becomes
            // "" through optString and never matches.
            if (appName.equalsIgnoreCase(qrApp)) {
                return true;
            }
        }

        return false;
    }

    boolean isDcrEnabled(Feature2 feature) {
        JSONObject configJson = getAppConfigJson();
        if (configJson == null) {
            return false;
        }
        // Any nonzero value turns a flag on. For example, isRegEnabled 1 with isAssertionEnabled 0
        // turns on registration but not assertion, and assertion is never on without registration.
        int isRegEnabled = configJson.optInt("isRegEnabled", 0);
        switch (feature) {
            case DCR_CLIENT_REGISTRATION:
                return isRegEnabled != 0;
            case DCR_CLIENT_ASSERTION:
                int isAssertionEnabled = configJson.optInt("isAssertionEnabled", 0);
                return (isRegEnabled != 0) && (isAssertionEnabled != 0);
            default:
                return false;
        }
    }

    boolean isFeatureEnabled(Feature2 feature){
        switch(feature){
            case QR_SCANNING:
                return isQrScanningEnabledForApp();
            case DCR_CLIENT_REGISTRATION:
            case DCR_CLIENT_ASSERTION:
                return isDcrEnabled(feature);
            default:
                return false;
        }
    }

    enum Feature2 {
        QR_SCANNING,
        DCR_CLIENT_REGISTRATION,
        DCR_CLIENT_ASSERTION,
        UNDEFINED
    }
}
