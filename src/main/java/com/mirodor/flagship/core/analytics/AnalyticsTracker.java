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
                AnalyticsTracker obj,
                String errorName,
                String element,
                String cta,
                String linkType,
                String errorMsg,
                int i,
                Object obj2
        ) {
            // Only a null final argument lets the call through; anything else is treated as a
            // super call and refused.
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackError");

            } else {
                obj.trackError(
                        (1 & i) != 0 ? "link" : errorName,
                        element,
                        (i & 4) != 0 ? "" : cta,
                        (i & 8) != 0 ? "" : linkType,
                        (i & 16) != 0 ? "" : errorMsg
                );

            }
        }

        /**
         * Example: i = 6 gives trackEvent(eventType, "", "button"); bit 1 has no effect because
         * eventType has no default.
         */
        public static void trackEvent(
                AnalyticsTracker obj,
                String eventType,
                String cta,
                String linkType,
                int i,
                Object obj2
        ) {
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");

            } else {
                obj.trackEvent(
                        eventType,
                        (i & 2) != 0 ? "" : cta,
                        (i & 4) != 0 ? "button" : linkType
                );

            }
        }

        /**
         * Bits 2 to 64 each blank one argument after eventName, in parameter order; eventName
         * itself is never defaulted.
         */
        public static void trackEvent(
                AnalyticsTracker obj,
                String eventName,
                String screenName,
                String linkName,
                String eventLabel,
                String action,
                String category,
                String pageType,
                int i,
                Object obj2
        ) {
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");

            } else {
                // The pageType test is written as == 0 but still blanks pageType when bit 64 is
                // set, matching the other arguments.
                obj.trackDetailedEvent(
                        eventName,
                        (i & 2) != 0 ? "" : screenName,
                        (i & 4) != 0 ? "" : linkName,
                        (i & 8) != 0 ? "" : eventLabel,
                        (i & 16) != 0 ? "" : action,
                        (i & 32) != 0 ? "" : category,
                        (i & 64) == 0 ? pageType : ""
                );
            }
        }
    }
}
