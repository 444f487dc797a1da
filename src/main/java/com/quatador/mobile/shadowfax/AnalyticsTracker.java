/*
 * Lazily created singleton that adds an sdk_ver parameter to each analytics event or timing and
 * forwards it to SnoopyAnalytics2 through the nested AnalyticsBackend. trackEvent wraps the
 * parameters in a default AnalyticsConfigBuilder, while trackTiming hands them to the backend,
 * which puts them in a PaymentUiState under EventParamKeys.customParams. Callers reach it only
 * through getInstance, which builds one instance on first use.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import analytics.core.AnalyticsConfigBuilder;
import analytics.core.EventCategory;
import analytics.core.EventParamKeys;
import analytics.core.EventType;
import analytics.core.PaymentUiState;
import analytics.core.SnoopyAnalytics2;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker
{
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed tracker once another thread has assigned it.
     */
    private static volatile AnalyticsTracker instance = null;
    @VisibleForTesting
    final AnalyticsBackend backend = new AnalyticsBackend();

    private AnalyticsTracker()
    {
    }

    private static synchronized void createInstance()
    {
        // Checked again under the class lock, so two threads that both saw null in getInstance
        // still create only one tracker.
        if (instance == null)
        {
            instance = new AnalyticsTracker();
        }
    }

    public static AnalyticsTracker getInstance()
    {
        // Fast path without locking; only the first calls, while instance is still null, pay for
        // the synchronized createInstance.
        if (instance == null)
        {
            createInstance();
        }
        return instance;
    }

    public void trackEvent(String eventLabel, @Nullable Map<String, String> params)
    {
        if (params == null)
        {
            params = new HashMap<>();
        }
        // Writes into the caller's map, so the caller sees sdk_ver afterwards and any sdk_ver it
        // supplied is replaced; an unmodifiable map makes put throw UnsupportedOperationException.
        params.put("sdk_ver", "4.0.0");
        AnalyticsConfigBuilder analyticsConfigBuilder = AnalyticsConfigBuilder.createDefault();
        analyticsConfigBuilder.setAppVersion("shadowfax");
        analyticsConfigBuilder.setCustomParams(params);
        analyticsConfigBuilder.setAppState(false);
        // The label is passed through unchanged; the builder carries the app version, custom
        // params and app state set above.
        backend.sendEvent(eventLabel, analyticsConfigBuilder);
    }

    public void trackTiming(String eventLabel, @NonNull String urlTemplate, long millis, int code, @Nullable Map<String, String> params)
    {
        if (params == null)
        {
            params = new HashMap<>();
        }
        // Same tagging as trackEvent, so timings and events carry the same sdk_ver value; the
        // caller's map is changed here too.
        params.put("sdk_ver", "4.0.0");
        backend.sendTiming(eventLabel, urlTemplate, millis, code, params);
    }

    static class AnalyticsBackend
    {
        public void sendEvent(String eventLabel, @Nullable AnalyticsConfigBuilder analyticsConfigBuilder)
        {
            SnoopyAnalytics2.logEvent(eventLabel, EventType.STANDARD, EventCategory.UNCATEGORIZED, analyticsConfigBuilder);
        }

        public void sendTiming(String eventLabel, @NonNull String urlTemplate, long millis, int code, @Nullable Map<String, String> params)
        {
            // Timing parameters travel inside a PaymentUiState under the custom-params key rather
            // than in a config builder as events do.
            PaymentUiState eventParams = PaymentUiState.create();
            eventParams.put(EventParamKeys.customParams, params);
            SnoopyAnalytics2.logTimedEvent(eventLabel, urlTemplate, millis, code, eventParams);
        }
    }
}
