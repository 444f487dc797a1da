package com.mirodor.flagship.core.analytics;

import java.util.Map;

public interface AnalyticsTracker {

    void trackEvent(String eventName, String pageName, String linkName);

    void trackDetailedEvent(String event_name, String screen_name, String link_name, String event_label,
                    String action, String category, String page_type);

    void trackEventWithExtras(final String screenName, Map<String, String> data, Map<String, String> allParameter);

    void trackScreen(final String componentName, Map<String, String> data);

    void trackEventMap(final String componentName, Map<String, String> data);

    /** The screens' name for trackEventMap. */
    default void trackEvent(String eventName, Map<String, String> data) {
        trackEventMap(eventName, data);
    }

    void trackError(final String errorName, String element, String cta, String linkType, String errorMsg);

    void trackLinkClick(final String componentName, String linkLocation, String linkName);

    void reset();

    void flush();

    void endSession();

    // Bits in the mask mark which arguments take their default values.
    final class AnalyticsTrackerHelper {

        /**
         * Bit 1 defaults errorName to "link"; bits 4, 8 and 16 blank cta, linkType and errorMsg.
         * element has no default, so bit 2 changes nothing.
         */
        public static void trackError(
                AnalyticsTracker tracker,
                String errorName,
                String element,
                String cta,
                String linkType,
                String errorMsg,
                int mask,
                Object marker
        ) {
            // Only a null final argument lets the call through; anything else is treated as a
            // super call and refused.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackError");

            } else {
                tracker.trackError(
                        (1 & mask) != 0 ? "link" : errorName,
                        element,
                        (mask & 4) != 0 ? "" : cta,
                        (mask & 8) != 0 ? "" : linkType,
                        (mask & 16) != 0 ? "" : errorMsg
                );

            }
        }

        /**
         * Example: mask = 6 gives trackEvent(eventType, "", "button"); bit 1 has no effect because
         * eventType has no default.
         */
        public static void trackEvent(
                AnalyticsTracker tracker,
                String eventType,
                String cta,
                String linkType,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");

            } else {
                tracker.trackEvent(
                        eventType,
                        (mask & 2) != 0 ? "" : cta,
                        (mask & 4) != 0 ? "button" : linkType
                );

            }
        }

        /**
         * Bits 2 to 64 each blank one argument after eventName, in parameter order; eventName
         * itself is never defaulted.
         */
        public static void trackEvent(
                AnalyticsTracker tracker,
                String eventName,
                String screenName,
                String linkName,
                String eventLabel,
                String action,
                String category,
                String pageType,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");

            } else {
                // The pageType test is written as == 0 but still blanks pageType when bit 64 is
                // set, matching the other arguments.
                tracker.trackDetailedEvent(
                        eventName,
                        (mask & 2) != 0 ? "" : screenName,
                        (mask & 4) != 0 ? "" : linkName,
                        (mask & 8) != 0 ? "" : eventLabel,
                        (mask & 16) != 0 ? "" : action,
                        (mask & 32) != 0 ? "" : category,
                        (mask & 64) == 0 ? pageType : ""
                );
            }
        }
    }
}
