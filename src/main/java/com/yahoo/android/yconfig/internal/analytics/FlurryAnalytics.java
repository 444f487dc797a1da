/*
 * Supplies a browser cookie and reports config-fetch results to YwaReporter under the EXPSDK_DATA
 * event name, turning every parameter into a string. getBcookie uses BCookie's cached value first
 * and asks BCookie through a callback only when that is empty. Of the reporting overrides, only
 * logDataReceivedEvent sends anything, and getDeviceID always returns an empty string.
 */
package com.yahoo.android.yconfig.internal.analytics;

import android.content.Context;
import android.text.TextUtils;

import analytics.ywa.reporting.YwaReporter;

import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.transport.cookie.BCookie;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FlurryAnalytics extends Analytics {
    @Override
    public String getBcookie(Context context) {
        String bcookie = BCookie.getCachedBcookie();
        if (TextUtils.isEmpty(bcookie)) {

            // The one-element array lets the anonymous callback store a value that the enclosing
            // method can read. It is read as soon as BCookie.getBcookie returns, so it holds a
            // value only if onCompleted has run by then, and stays null otherwise.
            final String[] cookie = new String[1];
            BCookie.getBcookie(new BCookie.GetBcookieCallback() {
                @Override
                public void onCompleted(String value) {
                    cookie[0] = value;
                }
            }, context);

            bcookie = cookie[0];
        }
        return bcookie;
    }

    @Override
    public void logDataReceivedEvent(int rc, long msec, Map<String, Object> params) {
        Map<String, String> flurryParams = new HashMap<String, String>();
        flurryParams.put(PARAM_CODE, String.valueOf(rc));
        flurryParams.put(PARAM_MS, String.valueOf(msec));
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // toString is called on each value, so params must not hold null values. A key
                // equal to PARAM_CODE or PARAM_MS replaces that entry; for example, rc 200 and
                // msec 35 give "200" and "35" unless params overrides them.
                flurryParams.put(entry.getKey(), entry.getValue().toString());
            }
        }

        // The map is formatted for the verbose log only when Log.sLogLevel is at most 2.
        if (Log.sLogLevel <= 2) {
            Log.v("YCONFIG", String.format("YWA event: %1$s {%2$s}", EXPSDK_DATA, flurryParams.toString()));
        }

        YwaReporter.logEvent(EXPSDK_DATA, flurryParams);
    }

    @Override
    public String getDeviceID() {
        return "";
    }

    /**
     * Bad-cache events, generic events and batch parameters are accepted and dropped here.
     */
    @Override
    public void logBadCacheEvent(int rc, Map<String, Object> params) {

    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {

    }

    @Override
    public void setBatchParams(String name, String id) {

    }

    @Override
    public void setTestBatchParams(ExperimentsDataStore experimentsDataStore) {

    }

    @Override
    public void setTestBatchParams(Set<String> uniqueMembers) {

    }
}
