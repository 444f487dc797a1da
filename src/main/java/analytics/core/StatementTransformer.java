/*
 * Names the keys of the start options and builds the default set that AnalyticsManager reads at
 * initialize. StartConfig.create checks the site id, stores the app, space id and site id, and
 * fills the rest with defaults that any later put under the same key replaces.
 */
package analytics.core;

import android.app.Application;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * The start options SnoopyAnalytics2.Builder collects for AnalyticsManager.initialize.
 */
final class StatementTransformer {

    /**
     * Keys compare by name only, so any Key.of("tracking") reads the same entry as
     * TRACKING_ENABLED.
     */
    interface ParamKeys {
        ParamBundle.Key<Application> APPLICATION = ParamBundle.Key.of("application");
        ParamBundle.Key<String> APP_SPACE_ID = ParamBundle.Key.of("appSpaceId");
        ParamBundle.Key<Long> SITE_ID = ParamBundle.Key.of("siteId");
        ParamBundle.Key<Boolean> CRASH_REPORTING_ENABLED = ParamBundle.Key.of("crashReporting");
        ParamBundle.Key<String> APP_TYPE = ParamBundle.Key.of("appType");
        ParamBundle.Key<String> FLAVOR = ParamBundle.Key.of("flavor");
        ParamBundle.Key<Boolean> SESSIONS_ENABLED = ParamBundle.Key.of("sessions");
        ParamBundle.Key<Boolean> LOCATION_ENABLED = ParamBundle.Key.of("location");
        /**
         * Holds the int value of a LogLevel, not the enum; the default NONE is stored as 0.
         */
        ParamBundle.Key<Integer> PRIVACY_MODE = ParamBundle.Key.of("privacyMode");
        ParamBundle.Key<Boolean> TRACKING_ENABLED = ParamBundle.Key.of("tracking");
    }

    /**
     * Defaults: production, everything on but location, privacy mode NONE.
     */
    static final class StartConfig extends ParamBundle {

        /**
         * siteId 0 or -3 throws before anything is stored, and 1 is the smallest accepted; the
         * annotation only warns at build time, so this check enforces it at run time.
         */
        static StartConfig create(@NonNull Application app, @NonNull String appSpaceId, @IntRange(from = 1) long siteId) {
            if (siteId < 1) throw new IllegalArgumentException("SiteId should be a non-zero positive number!");
            StartConfig config = new StartConfig();
            config.put(ParamKeys.APPLICATION, app);
            config.put(ParamKeys.APP_SPACE_ID, appSpaceId);
            config.put(ParamKeys.SITE_ID, siteId);
            config.put(ParamKeys.CRASH_REPORTING_ENABLED, true);
            // APP_TYPE takes the SdkEnvironment label and FLAVOR the ApiEnvironment label, both
            // "prod" here; baseLabels sends them as apptype and flavor.
            config.put(ParamKeys.APP_TYPE, SdkEnvironment.PRODUCTION.value);
            config.put(ParamKeys.FLAVOR, ApiEnvironment.PRODUCTION.value);
            config.put(ParamKeys.SESSIONS_ENABLED, true);
            config.put(ParamKeys.LOCATION_ENABLED, false);
            config.put(ParamKeys.PRIVACY_MODE, LogLevel.NONE.value);
            // isTrackingEnabled needs this to be TRUE, so by default tracking is on unless the
            // user opted out.
            config.put(ParamKeys.TRACKING_ENABLED, true);
            return config;
        }
    }
}
