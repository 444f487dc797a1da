/*
 * Typed keys for network telemetry params, each pairing the string name used in the bundle with
 * the value type that key accepts.
 */
package analytics.core;

import java.util.Map;

/**
 * Because put takes a Key<T> and a matching T, the compiler enforces these types. numberOfRetries
 * takes an Integer, the byte counts and millisecond timings take Long, and custom_params takes a
 * Map<String,String>.
 */
public final class NetworkParamKeys {
    public static final ParamBundle.Key<Boolean> appStateKey = ParamBundle.Key.of("appstate");
    public static final ParamBundle.Key<Boolean> ignoreSamplingKey = ParamBundle.Key.of("ignoreSampling");
    public static final ParamBundle.Key<Long> bytesReceivedKey = ParamBundle.Key.of("bytesReceived");
    public static final ParamBundle.Key<Long> bytesSentKey = ParamBundle.Key.of("bytesSent");
    public static final ParamBundle.Key<Long> connectMillisKey = ParamBundle.Key.of("connectMilliseconds");
    public static final ParamBundle.Key<Long> dnsResolutionKey = ParamBundle.Key.of("dnsResolutionMilliseconds");
    public static final ParamBundle.Key<Long> firstByteKey = ParamBundle.Key.of("firstByteMilliseconds");
    public static final ParamBundle.Key<Integer> retriesKey = ParamBundle.Key.of("numberOfRetries");
    public static final ParamBundle.Key<Long> sslTimeKey = ParamBundle.Key.of("sslTimeMilliseconds");
    public static final ParamBundle.Key<Long> startInMillisKey = ParamBundle.Key.of("startInMillis");
    public static final ParamBundle.Key<Long> uploadMillisKey = ParamBundle.Key.of("uploadMilliseconds");
    public static final ParamBundle.Key<String> networkTypeKey = ParamBundle.Key.of("networkType");
    public static final ParamBundle.Key<String> requestIdKey = ParamBundle.Key.of("requestId");
    public static final ParamBundle.Key<String> serverIpKey = ParamBundle.Key.of("serverip");
    public static final ParamBundle.Key<String> sessionIdKey = ParamBundle.Key.of("sessionId");
    public static final ParamBundle.Key<Map<String, String>> customParamsKey = ParamBundle.Key.of("custom_params");
}
