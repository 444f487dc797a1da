/*
 * Measures wall-clock duration: startTimer() stamps the current time and getElapsedTime()
 * subtracts that stamp from now. For example, starting at 1000 ms and reading at 1750 ms gives
 * 750.
 */
package analytics.core;

import java.util.List;
import java.util.Map;

class TimedEvent extends AnalyticsEvent {

    @Override
    long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    boolean isEnabled() {
        return enabled;
    }

    private boolean enabled = true;

    @Override
    void startTimer() {
        startTime = System.currentTimeMillis();
    }

    private long startTime;

    TimedEvent(AnalyticsEvent other) {
        super(other);
    }

    /**
     * Passes null for publisher params and policy params, which timed events never carry.
     */
    TimedEvent(EventType eventType, String eventName, long ts, Map<String, Object> eventParams, boolean appState, String deviceType, String sessionState, String sdkName, long sequence, EventCategory category, List<String> linkedViews) {
        super(eventType, eventName, ts, eventParams, null, appState, deviceType, sessionState, sdkName, sequence, category, linkedViews, null);
    }
}
