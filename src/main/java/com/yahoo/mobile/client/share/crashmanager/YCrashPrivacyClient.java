/*
 * Supplies the consent library, through the IdentifiersProvider callback, with one identifier: the
 * crash manager's installation ID for the held Application, read by YCrashReportInfo and put into
 * a new map on every call.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;

import privacy.consent.IdentifiersProvider;

import com.yahoo.mobile.client.crashmanager.utils.Log;

import java.util.HashMap;
import java.util.Map;

class YCrashPrivacyClient implements IdentifiersProvider {
    private final Application mApp;

    YCrashPrivacyClient(Application app) {
        mApp = app;
    }

    @Override
    public Map<String, String> getIdentifiers() {
        Log.debug("YCrashPrivacyClient: returning identifiers");
        Map<String, String> result = new HashMap<>();
        result.put("ycm_install_id", YCrashReportInfo.getInstallationId(mApp) );
        return result;
    }
}
