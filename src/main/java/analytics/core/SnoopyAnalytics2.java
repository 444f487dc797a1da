/*
 * Static entry point that forwards to AnalyticsManager. Builder collects start options into a
 * StartConfig, and build() passes the whole builder to AnalyticsManager.initialize. The logging
 * methods first check AnalyticsManager.isEnabled for the event name, then substitute defaults for
 * null arguments. The legacy variants take raw params builders, and the newer ones unwrap their
 * wrappers into those builders.
 */
package analytics.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.crashmanager.YCrashManagerConfig;
import com.yahoo.mobile.client.share.logging.Log;

import c.n.a.a.params.EventParamsBuilder;
import c.n.a.a.params.TrackingParamsBuilder;

import java.net.HttpCookie;
import java.util.Map;

public final class SnoopyAnalytics2 {

    /**
     * Static, so once any Builder sets a flavor it stays set for the process, and later builds
     * skip the warning.
     */
    private static boolean flavorSet;

    public static void init(@NonNull Context context, boolean enabled) {
        Checks.Args.check(context, "Context cannot be null");
        AnalyticsManager.setOptOut(context, enabled);
    }

    public static HttpCookie getCookie() {
        return AnalyticsManager.getInstance().getCookie();
    }

    public static boolean isEnabled() {
        return AnalyticsManager.isTrackingEnabled();
    }

    public static void logEvent(@NonNull String eventName, @NonNull EventType eventType, @NonNull EventCategory category, @Nullable AnalyticsConfigBuilder configBuilder) {
        EventParamsBuilder paramsBuilder = null;
        if (configBuilder != null) {
            // The wrapper is unwrapped here and rewrapped in logEventLegacy into a new
            // AnalyticsConfigBuilder, or replaced by createDefault when null.
            paramsBuilder = configBuilder.params;
        }
        logEventLegacy(eventName, eventType, category, paramsBuilder);
    }

    /**
     * Log a basic event
     * @param eventName        Event name
     * @param eventType        Event type
     * @param category         Category for event
     * @param configBuilder    Params to send along with the event, may be null
     */

    @Deprecated
    public static void logEventLegacy(@NonNull String eventName, @NonNull EventType eventType, @NonNull EventCategory category, @Nullable EventParamsBuilder configBuilder) {

        // The enabled check comes first, so a disabled event returns before any defaulting or
        // manager call.
        if (!AnalyticsManager.isEnabled(eventName)) {
            return;
        }

        // Type and category go through Checks.Args.valueOrDefault, with STANDARD and UNCATEGORIZED
        // as the fallbacks.
        eventType = Checks.Args.valueOrDefault(eventType, EventType.STANDARD);
        category = Checks.Args.valueOrDefault(category, EventCategory.UNCATEGORIZED);

        AnalyticsManager.getInstance().logEvent(eventName, eventType, category, configBuilder == null ? AnalyticsConfigBuilder.createDefault() : new AnalyticsConfigBuilder(configBuilder));
    }

    /**
     * Log a timed event.
     */
    public static void logTimedEvent(@NonNull String slk, @NonNull String eventName, @IntRange(from = 1) long duration, @IntRange(from = 100, to = 600) int scenario, @NonNull PaymentUiState tracking) {
        // tracking is dereferenced here, so it must be non-null even though the legacy method
        // copes with null params.
        logTimedEventLegacy(slk, eventName, duration, scenario, tracking.paramsBuilder);
    }

    /**
     * Log a timed event with the given params.
     */
    @Deprecated
    public static void logTimedEventLegacy(@NonNull String slk, @NonNull String eventName, @IntRange(from = 1) long duration, @IntRange(from = 100, to = 600) int scenario, @NonNull TrackingParamsBuilder params) {

        // The gate checks the first argument, slk, not eventName.
        if (!AnalyticsManager.isEnabled(slk)) {
            return;
        }

        AnalyticsManager.getInstance().logEventInternal(slk, eventName, duration, scenario, params == null ? PaymentUiState.create() : new PaymentUiState(params));
    }

    /**
     * Log an event with user params; userParams may be null.
     */
    public static void logEventWithParams(@NonNull String eventName, @Nullable Map<String, String> userParams, boolean expediteEventSend) {
        if (!AnalyticsManager.isEnabled(eventName)) {
            return;
        }

        AnalyticsManager.getInstance().setUserParams(eventName, userParams, expediteEventSend);
    }

    /**
     * Set a session level param.
     */
    public static void setSessionParam(@NonNull String key, @NonNull String value) {
        // Unlike the logging methods, this call has no enabled check.
        AnalyticsManager.setParam(key, value);
    }

    public static Builder newBuilder(@NonNull Application app, @NonNull String appSpaceId, @IntRange(from = 1) long siteId) {
        return new Builder(app, appSpaceId, siteId);
    }

    public final static class Builder {

        final StatementTransformer.StartConfig config;
        /**
         * dispatcher, crashConfig and debugEnabled stay on the builder rather than in config;
         * build hands over the whole builder so initialize can read them.
         */
        ConsentStatusProvider dispatcher;
        YCrashManagerConfig crashConfig;
        boolean debugEnabled;

        private Builder(Application app, String appSpaceId, long siteId) {
            config = StatementTransformer.StartConfig.create(app, appSpaceId, siteId);
        }

        /**
         * Enable or disable crash reporting.
         */
        public Builder enableCrashReporting(boolean isEnabled) {
            config.put(StatementTransformer.ParamKeys.CRASH_REPORTING_ENABLED, isEnabled);
            return this;
        }

        /**
         * Set the debug flag, default is false.
         */
        public Builder setDebug(boolean enabled) {
            debugEnabled = enabled;
            return this;
        }

        /**
         * Set the app type
         */
        public Builder setAppType(@NonNull SdkEnvironment env) {
            config.put(StatementTransformer.ParamKeys.APP_TYPE, env.value);
            return this;
        }

        /**
         * Set the flavor
         */
        public Builder setFlavor(@NonNull ApiEnvironment flavor) {
            config.put(StatementTransformer.ParamKeys.FLAVOR, flavor.value);
            // Sets the shared static flag, not builder state.
            SnoopyAnalytics2.flavorSet = true;
            return this;
        }

        /**
         * Enable sessions.
         */
        public Builder enableSessions(boolean enable) {
            config.put(StatementTransformer.ParamKeys.SESSIONS_ENABLED, enable);
            return this;
        }

        /**
         * Enable location.
         */
        public Builder enableLocation(boolean enable) {
            config.put(StatementTransformer.ParamKeys.LOCATION_ENABLED, enable);
            return this;
        }

        /**
         * Set the privacy mode.
         */
        public Builder setPrivacyMode(@NonNull LogLevel privacyMode) {
            config.put(StatementTransformer.ParamKeys.PRIVACY_MODE, privacyMode.value);
            return this;
        }

        /**
         * Disable/enable event tracking.
         */
        public Builder enableTracking(boolean enable) {
            config.put(StatementTransformer.ParamKeys.TRACKING_ENABLED, enable);
            return this;
        }

        public void build() {
            // A missing flavor only logs a warning; initialization goes ahead anyway.
            if (!SnoopyAnalytics2.flavorSet) {
                Log.w("TrackingSdk","Flavor did not set during init of SDK! App must define this for better counting their users on production and dogfood apps.");
            }

            AnalyticsManager.initialize(this);
        }
    }

}
