/*
 * Fills an EventParams map with network entries through chained setters, each of which puts one
 * value under a NetworkParamKeys key and returns the same instance. The private constructor makes
 * create() the only entry point. create() calls all fourteen setters, so every key already holds a
 * default of false, 0 or "unknown" before the caller overrides any of them.
 */
package c.n.a.a.params;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.EventParams;
import analytics.core.NetworkParamKeys;

@Deprecated
public final class TrackingParamsBuilder extends EventParams {
    private TrackingParamsBuilder() {}

    @NonNull public static TrackingParamsBuilder create() {
        TrackingParamsBuilder builder = new TrackingParamsBuilder();
        builder.setActive(false);
        builder.setStartTime(0);
        builder.setEndTime(0);
        builder.setCount(0);
        builder.setTotal(0);
        builder.setMaxSize(0);
        builder.setPriority(0);
        builder.setLatency(0);
        builder.setRetries(0);
        builder.setBytesSent(0);
        // The four string entries default to "unknown", not null, even though setMedium,
        // setCampaign and setContent accept null.
        builder.setSource("unknown");
        builder.setMedium("unknown");
        builder.setCampaign("unknown");
        builder.setContent("unknown");
        return builder;
    }

    @NonNull public TrackingParamsBuilder setStartTime(@IntRange(from = 0) long startTime) {
        put(NetworkParamKeys.bytesReceivedKey, startTime);
        return this;
    }

    @NonNull public TrackingParamsBuilder setEndTime(@IntRange(from = 0) long endTime) {
        put(NetworkParamKeys.bytesSentKey, endTime);
        return this;
    }

    @NonNull public TrackingParamsBuilder setCount(@IntRange(from = 0) long count) {
        put(NetworkParamKeys.connectMillisKey, count);
        return this;
    }

    @NonNull public TrackingParamsBuilder setTotal(@IntRange(from = 0) long total) {
        put(NetworkParamKeys.dnsResolutionKey, total);
        return this;
    }

    @NonNull public TrackingParamsBuilder setMaxSize(@IntRange(from = 0) long maxSize) {
        put(NetworkParamKeys.firstByteKey, maxSize);
        return this;
    }

    /**
     * The flag is stored under ignoreSamplingKey and defaults to false in create().
     */
    @NonNull public TrackingParamsBuilder setActive(boolean active) {
        put(NetworkParamKeys.ignoreSamplingKey, active);
        return this;
    }

    /**
     * source is annotated non-null, unlike the three string setters below it, and it is stored
     * under networkTypeKey.
     */
    @NonNull public TrackingParamsBuilder setSource(@NonNull String source) {
        put(NetworkParamKeys.networkTypeKey, source);
        return this;
    }

    /**
     * Priority is an int limited by annotation to 0..10 and is stored under retriesKey. setRetries
     * writes a different key, startInMillisKey.
     */
    @NonNull public TrackingParamsBuilder setPriority(@IntRange(
            from = 0, to = 10) int priority) {
        put(NetworkParamKeys.retriesKey, priority);
        return this;
    }

    @NonNull public TrackingParamsBuilder setMedium(@Nullable String medium) {
        put(NetworkParamKeys.requestIdKey, medium);
        return this;
    }

    @NonNull public TrackingParamsBuilder setCampaign(@Nullable String campaign) {
        put(NetworkParamKeys.serverIpKey, campaign);
        return this;
    }

    @NonNull public TrackingParamsBuilder setContent(@Nullable String content) {
        put(NetworkParamKeys.sessionIdKey, content);
        return this;
    }

    @NonNull public TrackingParamsBuilder setLatency(@IntRange(from = 0) long latency) {
        put(NetworkParamKeys.sslTimeKey, latency);
        return this;
    }

    @NonNull public TrackingParamsBuilder setRetries(@IntRange(from = 0) long retries) {
        put(NetworkParamKeys.startInMillisKey, retries);
        return this;
    }

    @NonNull public TrackingParamsBuilder setBytesSent(@IntRange(from = 0) long bytesSent) {
        put(NetworkParamKeys.uploadMillisKey, bytesSent);
        return this;
    }

}
