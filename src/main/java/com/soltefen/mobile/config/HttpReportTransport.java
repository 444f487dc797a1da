/*
 * Sends configuration requests and encrypted reports over HttpClient, building for each call the
 * URL, the cookie-style state string the client reads back through RequestHeaders, and a small map
 * of HTTP headers. All methods share one RequestHeaders object and one header map. Each call
 * overwrites headerValue and the client key before posting, and sets or removes the correlation
 * UUID, so values from one call carry into the next only where a call does not set them.
 * Configuration fetches go through parseConfigResponse, which turns the status code into a body or
 * an exception; send methods return the client's boolean result.
 */
package com.soltefen.mobile.config;

import android.text.TextUtils;

import com.soltefen.mobile.http.HttpClient;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.exceptions.ConfigurationNotFoundException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class HttpReportTransport implements ReportTransport {

    private static final Logger logger = LogManager.getLogger(HttpReportTransport.class);

    private final HttpClient httpClient;
    private final ReportSettings.ServiceConfig appConfig;
    private final UrlBuilder urlBuilder;
    private final DataProtector codec;
    private final RequestHeaders requestState;
    /**
     * Reused for every post; Content-Type is set once in the constructor and stays for all sends
     * that use this map.
     */
    private final Map<String, String> headers;

    HttpReportTransport(HttpClient client, ReportSettings.ServiceConfig config,
                        UrlBuilder urlBuilder, DataProtector codec, String cookie) {
        this.appConfig = config;
        this.httpClient = client;
        this.urlBuilder = urlBuilder;
        this.codec = codec;
        // appId in the state object is filled from the config's getUrl(), and the cookie string
        // passed in is kept as the referrer cookie.
        this.requestState = new RequestHeaders(config.getUrl(), config.getHeaders());
        requestState.cookies = cookie;
        this.headers = new HashMap<String, String>();
        this.headers.put("Content-Type", "application/octet-stream");
    }

    /**
     * A 200 with a body returns it. A 404, or a 200 with an empty body, throws
     * ConfigurationNotFoundException. A -1 and every other code, including 0, throws ConnectException.
     * Only positive codes are logged.
     */
    private String parseConfigResponse(HttpClient.HttpResult result) throws ConfigurationNotFoundException, ConnectException {
        String data;
        int responseCode = result.getCode();

        if (responseCode > 0)
            logger.log('i', "Fetch app configuration result %d", responseCode);

        if (responseCode == 404) {
            logger.log('w', "No application configuration for app %s", appConfig.getUrl());
            throw new ConfigurationNotFoundException(appConfig.getUrl());
        }
        if (responseCode == -1) {
            logger.log('e', "Error fetching application configuration: %s", result.getMessage());
            throw new ConnectException(result.getMessage());
        }

        if (responseCode == 200) {
            data = result.getMessage();
            if (TextUtils.isEmpty(data))
                throw new ConfigurationNotFoundException(data);
        } else {
            logger.log('w', "Unexpected state, response should be 200");
            throw new ConnectException("Error fetching application configuration: HTTP error " + responseCode);
        }

        return data;
    }

    /**
     * Uses the config name, falling back to the id when the name is null.
     */
    private String buildAppConfigUrl() {
        String appVName = appConfig.getName();
        if (appVName == null)
            appVName = appConfig.getId();

        return urlBuilder.buildConfigurationUrl(appVName, appConfig.getUrl());
    }

    @Override
    public final String fetchSecretKeyConfiguration() throws ConnectException, ConfigurationNotFoundException {
        // Same name-to-id fallback as buildAppConfigUrl.
        String appVName = appConfig.getName();
        if (appVName == null)
            appVName = appConfig.getId();
        String configUrl = urlBuilder.buildKeyUrl(appVName, appConfig.getUrl());
        logger.log('d', "secret Key Config Url %s", configUrl);
        // The app token takes the session slot of the state string, with hit id 0 and type code 3,
        // which maps to "d".
        requestState.buildEventHeaders(appConfig.getToken(), 0, EventCategory.configuration, 3);
        HttpClient.HttpResult httpResult = httpClient.get(configUrl, requestState, null);
        return parseConfigResponse(httpResult);
    }

    @Override
    public final String fetchAppConfiguration(Map<String, String> httpParams) throws ConfigurationNotFoundException, ConnectException {
        String url = buildAppConfigUrl();
        logger.log('d', "Application Configuration url %s", url);
        // Same as the key fetch but with type code 2, mapping to "c", and the caller's query
        // parameters.
        requestState.buildEventHeaders(appConfig.getToken(), 0, EventCategory.configuration, 2);
        HttpClient.HttpResult httpResult = httpClient.get(url, requestState, httpParams);
        return parseConfigResponse(httpResult);
    }

    @Override
    public final boolean sendBatch(byte[] metadata, String sessionId, int count, String clientKey, int type) {
        // Rejects any type other than 0 and 1, which select "a" and "s" from TYPE_CODES.
        if (metadata == null)
            throw new NullPointerException("metadata");
        if (type != 0 && type != 1)
            throw new IllegalArgumentException("Type " + type + " is not supported");

        // Replaces headerValue directly instead of calling buildEventHeaders. For example, appId
        // X, session s1, type 0 and count 5 with no extra headers give
        // "CLSAPPID=X;CLSMOBILESID=s1;_cls_s=s1;CLSTYPE=a;CLSBATCH=5;CLSVER=2"; with extras, their
        // serialized form follows after a semicolon.
        requestState.headerValue = requestState.hasExtraHeaders() ?
                String.format(Locale.US, "CLSAPPID=%s;CLSMOBILESID=%s;_cls_s=%s;CLSTYPE=%s;CLSBATCH=%d;CLSVER=2;%s",
                        requestState.appId, sessionId, sessionId, RequestHeaders.TYPE_CODES[type], count, requestState.buildExtraHeaders()) :
                String.format(Locale.US, "CLSAPPID=%s;CLSMOBILESID=%s;_cls_s=%s;CLSTYPE=%s;CLSBATCH=%d;CLSVER=2",
                        requestState.appId, sessionId, sessionId, RequestHeaders.TYPE_CODES[type], count);

        String url = urlBuilder.buildUrl(appConfig.getId(), appConfig.getUrl(), sessionId, appConfig.isActive());
        logger.log('d', "batch url %s", url);
        // Overwrites any client key from an earlier call; the correlation header is removed so a
        // previous send's UUID is not reused for a batch.
        headers.put("X-Glassbox-Client-Key", clientKey);
        headers.remove("X-Glassbox-Correlation-UUID");

        return httpClient.post(url, metadata, headers, requestState);
    }

    @Override
    public final boolean sendJson(String json, String sessionId, int count, EventCategory eventName, UUID correlationId) {
        if (json == null)
            throw new NullPointerException("json");
        // The key and the encrypted bytes both come from the same codec, and the key is read
        // before encrypting.
        String clientKey = codec.getEncryptedKey();

        byte[] bytes = codec.encrypt(json);
        return sendJsonBytes(bytes, sessionId, count, eventName, clientKey, correlationId);
    }

    @Override
    public final boolean sendBytes(byte[] payload, String sessionId, int count, UUID correlationId) {
        String clientKey = codec.getEncryptedKey();
        byte[] enc = codec.encrypt(payload);
        // Encrypted raw bytes go out through the screenshot path rather than the JSON path.
        return sendScreenshot(enc, sessionId, count, clientKey, correlationId);
    }

    @Override
    public final boolean sendJsonBytes(byte[] payload, String sessionId, int count, EventCategory eventName, String clientKey, UUID correlationId) {
        if (payload == null)
            throw new NullPointerException("metadata");
        // Writes the state string with type "a"; count serves both as CLSHITID here and as the
        // numeric argument of buildSecureUrl.
        requestState.buildEventHeaders(sessionId, count, eventName, 0);

        String statsUrl = urlBuilder.buildSecureUrl(appConfig.getId(), appConfig.getUrl(), sessionId, count, appConfig.isActive());
        logger.log('d', "Json url %s", statsUrl);
        headers.put("X-Glassbox-Client-Key", clientKey);

        // A null correlation id removes any header left by an earlier call.
        if (null != correlationId) {
            headers.put("X-Glassbox-Correlation-UUID", correlationId.toString());
        } else {
            headers.remove("X-Glassbox-Correlation-UUID");
        }
        return httpClient.post(statsUrl, payload, headers, requestState);
    }

    @Override
    public final boolean sendScreenshot(byte[] payload, String sessionId, int count, String clientKey, UUID correlationId) {
        // count is passed as the builder's port argument.
        String screenshotUrl = urlBuilder.buildUrlWithPort(appConfig.getId(), appConfig.getUrl(), sessionId, count, appConfig.isActive());
        logger.log('d', "screenshot url %s", screenshotUrl);
        // Screenshots are always tagged as user events with type "s".
        requestState.buildEventHeaders(sessionId, count, EventCategory.userEvent, 1);
        headers.put("X-Glassbox-Client-Key", clientKey);

        if (null != correlationId) {
            headers.put("X-Glassbox-Correlation-UUID", correlationId.toString());
        } else {
            headers.remove("X-Glassbox-Correlation-UUID");
        }

        return httpClient.post(screenshotUrl, payload, headers, requestState);
    }

    /**
     * The headers parameter shadows the field, so this post sends only the caller's headers,
     * without the shared Content-Type and client key.
     */
    @Override
    public final boolean sendHttpInfo(String url, Object payload, Map<String, String> headers, String sessionId) {
        logger.log('d', "http info : [url : %s; headers : %s]", url, headers);
        // The state string starts with the bare session id, then the extra headers if any, then
        // _cls_s; for example, session s1 without extras gives "s1;_cls_s=s1".
        requestState.headerValue = requestState.hasExtraHeaders() ?
                String.format(Locale.US, "%s;%s;%s=%s", sessionId, requestState.buildExtraHeaders(), "_cls_s", sessionId) :
                String.format("%s;%s=%s", sessionId, "_cls_s", sessionId);
        return httpClient.post(url, payload, headers, requestState);
    }

    /**
     * Mutable state the HttpClient reads through RequestContext: getCookie returns the last built
     * headerValue, and getReferrerCookie returns the collected correlation cookies.
     */
    static final class RequestHeaders implements HttpClient.RequestContext {
        /**
         * Indexed by typeCode as 0 "a", 1 "s", 2 "c", 3 "d"; an index outside 0 to 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        static final String[] TYPE_CODES = new String[]{"a", "s", "c", "d"};

        String headerValue;
        String appId;
        private Map<String, String> extraHeaders;
        private String cookies;

        RequestHeaders(String appId, Map<String, String> extraHeaders) {
            this.appId = appId;
            this.extraHeaders = extraHeaders;
        }

        /**
         * Overwrites headerValue; for example, session s1, appId X, count 4 and typeCode 0 with no
         * extras give "_cls_s=s1; CLSAPPID=X; CLSMOBILESID=s1; CLSHITID=4;
         * CLSEVENT=<eventName>;CLSTYPE=a", where eventName is formatted through its toString.
         */
        final void buildEventHeaders(String sessionId, int count, EventCategory eventName, int typeCode) {
            headerValue = hasExtraHeaders() ?
                    String.format(Locale.US, "_cls_s=%s; CLSAPPID=%s; CLSMOBILESID=%s; CLSHITID=%d; CLSEVENT=%s;CLSTYPE=%s;%s",
                            sessionId, appId, sessionId, count, eventName, TYPE_CODES[typeCode], buildExtraHeaders()) :
                    String.format(Locale.US, "_cls_s=%s; CLSAPPID=%s; CLSMOBILESID=%s; CLSHITID=%d; CLSEVENT=%s;CLSTYPE=%s",
                            sessionId, appId, sessionId, count, eventName, TYPE_CODES[typeCode]);
        }

        @Override
        public final String getCookie() {
            return headerValue;
        }

        @Override
        public final String getReferrerCookie() {
            return cookies;
        }

        /**
         * Guards buildExtraHeaders, which would throw on a null map.
         */
        final boolean hasExtraHeaders() {
            return extraHeaders != null && !extraHeaders.isEmpty();
        }

        // Entries without a value are written as their bare key.
        final String buildExtraHeaders() {
            // Every entry, including the last, ends with a semicolon; for example, a=1 and a
            // null-valued b give "a=1;b;" in the map's iteration order.
            StringBuilder serialized = new StringBuilder();
            for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                String v;
                if (entry.getValue() != null) {
                    serialized.append(entry.getKey());
                    serialized.append('=');
                    v = entry.getValue();
                } else {
                    v = entry.getKey();
                }
                serialized.append(v);
                serialized.append(';');
            }
            return serialized.toString();
        }

    }

}
