/*
 * Gathers the measurements of one request into a single PaymentUiState: each setter writes one
 * typed key, and getState hands back that same instance rather than a copy.
 */
package com.mobile.analytics.core;

import analytics.core.NetworkParamKeys;
import analytics.core.ParamBundle;
import analytics.core.PaymentUiState;

/**
 * The measurements of one HTTP request, kept as the parameters of a timed analytics event.
 */
public final class RequestTelemetry {
    /**
     * Keys local to this class; the retry count instead uses the key from NetworkParamKeys.
     */
    private static final ParamBundle.Key<Long> TIMESTAMP = ParamBundle.Key.of("timestamp");
    private static final ParamBundle.Key<Long> CONTENT_LENGTH = ParamBundle.Key.of("contentLength");
    private static final ParamBundle.Key<String> DEVICE_ID = ParamBundle.Key.of("deviceId");
    private static final ParamBundle.Key<Boolean> ANALYTICS_ENABLED = ParamBundle.Key.of("analyticsEnabled");

    private final PaymentUiState state = PaymentUiState.create();

    /**
     * Private so that instances come only from create.
     */
    private RequestTelemetry() {
    }

    public static RequestTelemetry create() {
        return new RequestTelemetry();
    }

    public void setTimestamp(long timestamp) {
        state.put(TIMESTAMP, timestamp);
    }

    public void setContentLength(long contentLength) {
        state.put(CONTENT_LENGTH, contentLength);
    }

    /**
     * Unlike the other setters, this writes under a key defined outside this class, in
     * NetworkParamKeys.
     */
    public void setRetryCount(int retryCount) {
        state.put(NetworkParamKeys.retriesKey, retryCount);
    }

    public void setDeviceId(String deviceId) {
        state.put(DEVICE_ID, deviceId);
    }

    public void setAnalyticsEnabled(boolean enabled) {
        state.put(ANALYTICS_ENABLED, enabled);
    }

    /** The parameters, as the timed event takes them. */
    public PaymentUiState getState() {
        return state;
    }
}
