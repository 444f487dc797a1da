/*
 * Sends analytics events with fixed version and OS parameters, either always or sampled by
 * percentage, through one lazily created instance. Static helpers build the parameter map one key
 * at a time: each creates the map when given null and returns it, so calls can be chained.
 * EventTimer measures elapsed time, and ThemeMapper turns theme names into fixed event values.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import analytics.core.AnalyticsConfigBuilder;
import analytics.core.EventCategory;
import analytics.core.EventType;
import analytics.core.SnoopyAnalytics2;

import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class PhoenixAnalytics {
    /**
     * Volatile so that the unlocked null check in getInstance sees an instance that is fully built
     * once ensureInstance has published it.
     */
    static volatile PhoenixAnalytics instance;

    private PhoenixAnalytics() {
    }

    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new PhoenixAnalytics();
        }
    }

    /**
     * Like the other add helpers, this changes and returns the same map when one is given, so
     * callers must use the returned map when they pass null.
     */
    static Map<String, Object> addOrigin(@Nullable Map<String, Object> params, String origin) {
        if (params != null) {
            params.put("p_e_origin", origin);
        } else {
            params = new HashMap<>();
            params.put("p_e_origin", origin);
        }
        return params;
    }

    static Map<String, Object> addPath(@Nullable Map<String, Object> params, String path) {
        // Only the path part of the URI is kept, so "/a/b?x=1" gives "/a/b". An empty path leaves
        // params as it was, which may still be null.
        if (!Util.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            if (params != null) {
                params.put("p_path", uri.getPath());
            } else {
                params = new HashMap<>();
                params.put("p_path", uri.getPath());
            }
        }
        return params;
    }

    static Map<String, Object> addLocale(@Nullable Map<String, Object> params) {
        final Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Empty parts fall back to "en" and "US". For example, a default locale with language fr
        // and no country gives "fr-US", and French France gives "fr-FR".
        language = TextUtils.isEmpty(language) ? Locale.ENGLISH.toString() : language;
        String country = locale.getCountry();
        country = TextUtils.isEmpty(country) ? Locale.US.getCountry() : country;
        String localeString = language + "-" + country;

        if (params != null) {
            params.put("p_locale", localeString);
        } else {
            params = new HashMap<>();
            params.put("p_locale", localeString);
        }
        return params;
    }

    static Map<String, Object> addType(@Nullable Map<String, Object> params, String type) {
        if (params != null) {
            params.put("p_type", type);
        } else {
            params = new HashMap<>();
            params.put("p_type", type);
        }
        return params;
    }

    public static PhoenixAnalytics getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    @VisibleForTesting
    Random createRandom() {
        return new Random();
    }

    void logErrorCode(String key, int errorCode, String errorMessage) {
        AnalyticsConfigBuilder config = AnalyticsConfigBuilder.createDefault();
        config.setAppVersion("p_android");
        Map<String, Object> customParams = new HashMap<>();
        // logErrorCode, logErrorMessage and sendEvent all add the same SDK version and OS keys to
        // every event.
        customParams.put("p_ver", "8.10.2");
        customParams.put("sdk_ver", "8.10.2");
        customParams.put("p_os", "p_android");
        customParams.put("error_code", errorCode);
        customParams.put("p_e_msg", errorMessage);
        config.setCustomParams(customParams);

        SnoopyAnalytics2.logEvent(key, EventType.STANDARD, EventCategory.UNCATEGORIZED, config);
    }

    void logErrorMessage(String key, String errorMessage) {
        AnalyticsConfigBuilder config = AnalyticsConfigBuilder.createDefault();
        config.setAppVersion("p_android");
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("p_ver", "8.10.2");
        customParams.put("sdk_ver", "8.10.2");
        customParams.put("p_os", "p_android");
        customParams.put("p_e_msg", errorMessage);
        config.setCustomParams(customParams);

        SnoopyAnalytics2.logEvent(key, EventType.STANDARD, EventCategory.UNCATEGORIZED, config);
    }

    void sendEvent(String key, @Nullable Map<String, Object> params) {
        AnalyticsConfigBuilder config = AnalyticsConfigBuilder.createDefault();
        config.setAppVersion("p_android");

        // When a map is passed in, it is changed in place, and the caller's map keeps the version
        // and OS keys after this call.
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("p_ver", "8.10.2");
        params.put("sdk_ver", "8.10.2");
        params.put("p_os", "p_android");
        config.setCustomParams(params);

        SnoopyAnalytics2.logEvent(key, EventType.STANDARD, EventCategory.UNCATEGORIZED, config);
    }

    /**
     * Send out a sampled event to the analytics service
     *
     * @param key                 logging key
     * @param params              parameters to send as part of the logging event
     * @param samplingPercentage  percent of the time the event should be recorded, a number 1-100, inclusive
     */
    void sendSampledEvent(String key, @Nullable Map<String, Object> params, int samplingPercentage) {
        if ((samplingPercentage < 1) || (samplingPercentage > 100)) {
            throw new IllegalArgumentException("Sampling percentage must be between 1 and 100, inclusive");
        }

        Random random = createRandom();
        // nextInt(100) returns 0 to 99, and the event is sent when the percentage is greater than
        // that value. For example, 25 matches 0 to 24, which is 25 of 100 values, and 100 always
        // sends.
        if (samplingPercentage > random.nextInt(100)) {
            sendEvent(key, params);
        }
    }

    /**
     * Call start before stop: getElapsed returns 0 until stop runs. elapsedRealtime keeps counting
     * while the device sleeps.
     */
    static class EventTimer {
        private long startTime;
        private long elapsedTime;
        private String name;

        EventTimer(String name) {
            this.name = name;
        }

        void stop() {
            elapsedTime = SystemClock.elapsedRealtime() - startTime;
        }

        long getElapsed() {
            return elapsedTime;
        }

        String getName() {
            return name;
        }

        void start() {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    static class ThemeMapper {

        static String mapThemeName(String themeName) {
            // Names other than the four listed map to "phnx_theme_unknown".
            switch (themeName) {

                case "light":
                    return "phnx_theme_force_light";
                case "dark":
                    return "phnx_theme_force_dark";
                case "device_light":
                    return "phnx_theme_device_light";
                case "device_dark":
                    return "phnx_theme_device_dark";
                default:
                    return "phnx_theme_unknown";

            }
        }
    }
}
