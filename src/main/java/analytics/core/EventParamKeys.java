/*
 * Public typed keys for event params, each equal to any key of the same name. customParams is read
 * by AnalyticsManager.logEvent, which writes each entry with String.valueOf, so a null value is
 * sent as "null".
 */
package analytics.core;

import java.util.Map;

/**
 * Typed keys of the params sent with an event.
 */
public final class EventParamKeys {
    public static final ParamBundle.Key<Boolean> userInteraction = ParamBundle.Key.of("userInteraction");
    public static final ParamBundle.Key<Map<String, ?>> customParams = ParamBundle.Key.of("customParams");
    public static final ParamBundle.Key<String> sdkName = ParamBundle.Key.of("sdkName");
    public static final ParamBundle.Key<Long> spaceId = ParamBundle.Key.of("spaceId");
    public static final ParamBundle.Key<ReasonCode> reasonCode = ParamBundle.Key.of("reasonCode");
}
