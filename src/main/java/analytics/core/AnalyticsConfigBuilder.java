/*
 * Wraps an EventParamsBuilder in the ParamBundle interface, so has, get and put all read and write
 * the wrapped builder. The setters store known EventParamKeys through put and return this, which
 * lets calls chain. createDefault() gives a builder that is enabled, has type USER_ANALYTICS and
 * has zero delay.
 */
package analytics.core;

import androidx.annotation.NonNull;

import c.n.a.a.params.EventParamsBuilder;

import java.util.Map;

public final class AnalyticsConfigBuilder extends ParamBundle {
    AnalyticsConfigBuilder(EventParamsBuilder params) {
        this.params = params;
    }

    @NonNull
    public static AnalyticsConfigBuilder createDefault() {
        EventParamsBuilder params = EventParamsBuilder.create();
        params.setEnabled(true);
        params.setType(ReasonCode.USER_ANALYTICS);
        params.setDelay(0L);
        return new AnalyticsConfigBuilder(params);
    }

    /**
     * Holds every value: all three accessors below delegate here rather than to the inherited
     * ParamBundle implementation.
     */
    EventParamsBuilder params;

    @Override
    public <T> boolean has(Key<T> key) {
        return params.has(key);
    }

    @Override
    public <T> T get(Key<T> key) {
        return params.get(key);
    }

    @Override
    public <T> T put(Key<T> key, T value) {
        return params.put(key, value);
    }

    // Setters for known keys
    @NonNull
    public AnalyticsConfigBuilder setCustomParams(Map<String,?> customParams) {
        this.put(EventParamKeys.customParams, customParams); return this;
    }
    @NonNull
    public AnalyticsConfigBuilder setAppVersion(String sdkName) {
        this.put(EventParamKeys.sdkName, sdkName); return this;
    }
    @NonNull
    public AnalyticsConfigBuilder setAppState(boolean userInteraction) {
        this.put(EventParamKeys.userInteraction, userInteraction);
        return this;
    }
}
