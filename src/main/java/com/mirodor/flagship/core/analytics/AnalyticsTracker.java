package com.mirodor.flagship.core.analytics;

import java.util.Map;

public interface AnalyticsTracker {

    void trackEvent(String tealiumEvent, String linkLocation, String linkType);

    void trackDetailedEvent(String tealiumEvent, String linkLocation, String linkType, String pageName,
                    String flowName, String accountStatus, String productCategory);

    void trackEventWithExtras(final String eventTitle, Map<String, String> eventData, Map<String, String> pageData);

    void trackScreen(final String screenTitle, Map<String, String> pageData);

    void trackEventMap(final String eventTitle, Map<String, String> eventData);

    /** The screens' name for trackEventMap. */
    default void trackEvent(String eventName, Map<String, String> data) {
        trackEventMap(eventName, data);
    }

    void trackError(final String tealiumEvent, String errorMessage, String pageName, String flowName, String accountStatus);

    void trackLinkClick(final String tealiumEvent, String pageName, String flowName);

    void reset();

    void flush();

    void endSession();

    // Bits in the mask mark which arguments take their default values.
    final class AnalyticsTrackerHelper {

        /**
         * Bit 1 defaults tealiumEvent to "link"; bits 4, 8 and 16 blank pageName, flowName and
         * accountStatus. errorMessage has no default, so bit 2 changes nothing.
         */
        public static void trackError(
                AnalyticsTracker tracker,
                String tealiumEvent,
                String errorMessage,
                String pageName,
                String flowName,
                String accountStatus,
                int mask,
                Object marker
        ) {
            // Only a null final argument lets the call through; anything else is treated as a
            // super call and refused.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackError");

            } else {
                tracker.trackError(
                        (1 & mask) != 0 ? "link" : tealiumEvent,
                        errorMessage,
                        (mask & 4) != 0 ? "" : pageName,
                        (mask & 8) != 0 ? "" : flowName,
                        (mask & 16) != 0 ? "" : accountStatus
                );

            }
        }

        /**
         * Example: mask = 6 gives trackEvent(tealiumEvent, "", "button"); bit 1 has no effect because
         * tealiumEvent has no default.
         */
        public static void trackEvent(
                AnalyticsTracker tracker,
                String tealiumEvent,
                String linkLocation,
                String linkType,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");

            } else {
                tracker.trackEvent(
                        tealiumEvent,
                        (mask & 2) != 0 ? "" : linkLocation,
                        (mask & 4) != 0 ? "button" : linkType
                );

            }
        }

        /**
         * Bits 2 to 64 each blank one argument after tealiumEvent, in parameter order; tealiumEvent
         * itself is never defaulted.
         */
        public static void trackEvent(
                AnalyticsTracker tracker,
                String tealiumEvent,
                String linkLocation,
                String linkType,
                String pageName,
                String flowName,
                String accountStatus,
                String productCategory,
                int mask,
                Object marker
        ) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");

            } else {
                // The productCategory test is written as == 0 but still blanks productCategory when bit 64 is
                // set, matching the other arguments.
                tracker.trackDetailedEvent(
                        tealiumEvent,
                        (mask & 2) != 0 ? "" : linkLocation,
                        (mask & 4) != 0 ? "" : linkType,
                        (mask & 8) != 0 ? "" : pageName,
                        (mask & 16) != 0 ? "" : flowName,
                        (mask & 32) != 0 ? "" : accountStatus,
                        (mask & 64) == 0 ? productCategory : ""
                );
            }
        }
    }
}
