/*
 * Reports experiment-config events to SnoopyAnalytics2, sets its session parameters, and supplies
 * cookie and device identifiers from a BCookieProviderFactory provider. getBcookie loads
 * CookieData and caches it in mCookieData, which getDeviceID then reads, so getDeviceID returns an
 * empty string until getBcookie has run. logBadCacheEvent and logDataReceivedEvent build a map of
 * the return code, the ConfigManagerImpl request and error counters, and any caller params, then
 * send it as the custom params of an EXPSDK_DATA event. logEvent forwards a caller's name and map
 * unchanged.
 */
package com.yahoo.android.yconfig.internal.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import analytics.snoopy.client.core.AddressEvent;
import analytics.snoopy.client.core.AddressScreenViewModel;
import analytics.core.AnalyticsConfigBuilder;
import analytics.core.SnoopyAnalytics2;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnoopyAnalytics extends Analytics {
    /**
     * Cached cookie data shared by getBcookie and getDeviceID; it is null until getBcookie first
     * loads it.
     */
    private CookieData mCookieData;

    @WorkerThread
    @Override
    public String getBcookie(Context context) {
        // Reloads when nothing is cached or the cached data lacks a bcookie, so a missing cookie
        // is fetched again on each call while a present one is reused.
        if (null == mCookieData || null == mCookieData.bCookie) {
            mCookieData = BCookieProviderFactory.getDefault(context).getCookieData();
        }

        return null == mCookieData.bCookie ? null : mCookieData.bCookie.getValue();
    }

    @Override
    public String getDeviceID() {
        if (null == mCookieData) {
            return "";
        }
        return mCookieData.deviceId;
    }

    public static final int CODE_SUCCESS = 0;

    /**
     * Results from a bad config cache configuration.
     */
    @Override
    public void logBadCacheEvent(int rc, Map<String, Object> params) {
        // Create event data map
        Map<String, Object> eventData = new HashMap<>();

        // Add rc (returned code)
        eventData.put(PARAM_CODE, String.valueOf(rc));

        // Add counters
        eventData.put("_ycreqcnt", ConfigManagerImpl.getNetworkComCounter());
        eventData.put("_ycerrcnt", ConfigManagerImpl.getErrorCounter());

        // Add other parameters
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Caller params are added after the built-in keys, so a param named PARAM_CODE,
                // _ycreqcnt or _ycerrcnt replaces the computed value.
                eventData.put(entry.getKey(), entry.getValue());
            }
        }

        // The map is formatted for the verbose log only when Log.sLogLevel is at most 2.
        if (Log.sLogLevel <= 2) {
            Log.v("YCONFIG", String.format("YWA event: %1$s {%2$s}", EXPSDK_DATA, eventData.toString()));
        }

        // A fresh default builder for each event carries eventData as custom params with app state
        // set to false, and the event is sent as uncategorized on the standard screen view.
        AnalyticsConfigBuilder config = AnalyticsConfigBuilder.createDefault();
        config.setAppState(false);
        config.setCustomParams(eventData);
        SnoopyAnalytics2.logEvent(
                EXPSDK_DATA,
                AddressScreenViewModel.STANDARD,
                AddressEvent.UNCATEGORIZED,
                config
        );
    }

    /**
     * Results from sending requests to experimentation server.
     */
    @Override
    public void logDataReceivedEvent(int rc, long msec, Map<String, Object> params) {
        // Create event data map
        Map<String, Object> eventData = new HashMap<>();

        // Add rc (returned code)
        eventData.put(PARAM_CODE, String.valueOf(rc));
        // Unlike the return code, the elapsed time is stored as a long rather than a string; for
        // example, rc 0 and msec 120 give "0" and 120.
        eventData.put(PARAM_MS, msec);

        // Add counters
        eventData.put("_ycreqcnt", ConfigManagerImpl.getNetworkComCounter());
        eventData.put("_ycerrcnt", ConfigManagerImpl.getErrorCounter());

        // Add other parameters
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                eventData.put(entry.getKey(), entry.getValue());
            }
        }

        if (Log.sLogLevel <= 2) {
            Log.v("YCONFIG", String.format("YWA event: %1$s {%2$s}", EXPSDK_DATA, eventData.toString()));
        }

        AnalyticsConfigBuilder config = AnalyticsConfigBuilder.createDefault();
        config.setAppState(false);
        config.setCustomParams(eventData);
        SnoopyAnalytics2.logEvent(
                EXPSDK_DATA,
                AddressScreenViewModel.STANDARD,
                AddressEvent.UNCATEGORIZED,
                config
        );
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {
        AnalyticsConfigBuilder config = AnalyticsConfigBuilder.createDefault();
        config.setAppState(false);
        // params goes to the builder as given, without the code or counter keys the other two
        // methods add.
        config.setCustomParams(params);
        SnoopyAnalytics2.logEvent(
                eventName,
                AddressScreenViewModel.STANDARD,
                AddressEvent.UNCATEGORIZED,
                config
        );
    }

    @Override
    public void setBatchParams(String keyName, String value) {
        // The key and the value must both be non-empty, or the call does nothing.
        if (!Util.isEmpty(keyName) &&
                !Util.isEmpty(value)) {
            SnoopyAnalytics2.setSessionParam(keyName, value);
        }
    }

    @Override
    public void setTestBatchParams(Set<String> uniqueMembers) {
        if (uniqueMembers == null || uniqueMembers.size() == 0) {
            return;
        }
        // Members are joined with commas in the set's iteration order, so {"a", "b"} may become
        // "a,b" or "b,a".
        SnoopyAnalytics2.setSessionParam(EXP_BATCH_PARAM_NAME, TextUtils.join(",", uniqueMembers));
    }

    @Override
    public void setTestBatchParams(ExperimentsDataStore experimentsData) {
        HashSet<String> uniqueMembers = new HashSet<>();
        // Collecting the meta-info values into a set merges duplicates: values x, x, y yield one x
        // and one y, joined as "x,y" or "y,x". A null store, null meta info or no values leaves
        // the session param unchanged.
        if (null != experimentsData && null != experimentsData.getExperimentsMetaInfo()) {
            uniqueMembers.addAll(experimentsData.getExperimentsMetaInfo().values());
        }

        if (uniqueMembers.size() > 0) {
            SnoopyAnalytics2.setSessionParam(EXP_BATCH_PARAM_NAME, TextUtils.join(",", uniqueMembers));
        }
    }
}
