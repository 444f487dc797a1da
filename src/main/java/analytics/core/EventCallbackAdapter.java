/*
 * Passes events from the privacy module into SnoopyAnalytics2. Tracked events are logged as
 * standard, uncategorized events that carry their params. Error events are logged as timed events
 * with fixed duration and scenario values. The event name is used as the first argument of the
 * timed call.
 */
package analytics.core;

import analytics.privacy.PrivacyAnalytics;

import java.util.Map;

class EventCallbackAdapter implements PrivacyAnalytics.EventListener {

    @Override
    public void onEventTracked(String name, Map<String, String> params) {
        EventType event = EventType.STANDARD;
        EventCategory category = EventCategory.UNCATEGORIZED;
        AnalyticsConfigBuilder configBuilder = AnalyticsConfigBuilder.createDefault();
        configBuilder.setParams(params);
        SnoopyAnalytics2.logEvent(name, event, category, configBuilder);
    }

    @Override
    public void onEventError(String name, Map<String, String> params) {
        PaymentUiState event = PaymentUiState.create();
        event.setParams(params);
        SnoopyAnalytics2.logTimedEvent(name, "http://analytics.example", 100, 200, event);
    }


}
