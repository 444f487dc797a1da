/*
 * Fills an EventParams map through chained setters that each put one entry and return the same
 * instance. The private constructor leaves create() as the only way to get one, and create() seeds
 * all three keys with defaults, so later setter calls replace those values.
 */
package c.n.a.a.params;

import androidx.annotation.NonNull;

import analytics.core.EventParamKeys;
import analytics.EventParams;
import analytics.core.ReasonCode;

@Deprecated
public final class EventParamsBuilder extends EventParams {
    private EventParamsBuilder() {}

    @NonNull
    public static EventParamsBuilder create() {
        EventParamsBuilder builder = new EventParamsBuilder();
        builder.setEnabled(true);
        builder.setType(ReasonCode.USER_ANALYTICS);
        builder.setDelay(0);
        return builder;
    }

    /**
     * The delay is stored under EventParamKeys.spaceId, and create() sets it to 0.
     */
    @NonNull public EventParamsBuilder setDelay(long delay) {
        put(EventParamKeys.spaceId, delay);
        return this;
    }

    @NonNull public EventParamsBuilder setType(ReasonCode type) {
        put(EventParamKeys.reasonCode, type);
        return this;
    }

    @NonNull public EventParamsBuilder setEnabled(boolean enabled) {
        put(EventParamKeys.userInteraction, enabled);
        return this;
    }
}
