/*
 * Decides whether a captured HTTP exchange is left out of reporting, and holds the capture size
 * limit, both taken from the rawCapture configuration section. URL exclusion is handed to a
 * UrlFilter fed the same configuration. isFiltered checks status code, then host, then request and
 * response content types, returning at the first rule that drops the exchange. configure may be
 * called again to replace every setting.
 */
package com.soltefen.mobile.events;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * filter responsible http payload according the configuration and filtered urls
 */
public abstract class PayloadFilter {

    private static final Logger log = LogManager.getLogger(PayloadFilter.class);
    /**
     * error codes that should be reported by default. <br>
     */
    public static final Collection<Integer> errorStatusCodes = Arrays.asList(400, 401, 402, 403, 404,
            405, 406, 407, 408, 409, 410, 411, 412, 413, 414, 415, 416, 417, 500, 501, 502, 503, 504, 505);
    /**
     * Allowed status codes; empty lets any code pass. The default is the 4xx and 5xx list above,
     * so a 200 is dropped unless statusCodes is configured.
     */
    private Collection<Integer> statusCodes;
    /**
     * Host substrings; empty lets any host pass.
     */
    private Collection<String> hosts;
    /**
     * Substrings looked for in Content-Type values; empty turns the content type check off.
     */
    private Collection<String> contentTypes;
    /**
     * The maximum size for payload copy
     */
     int maxPayloadSize = 4096;

    /**
     * filter for urls whose payload should not be captured
     */
    private UrlFilter urlFilter;

    /**
     * urlFilter must exist before configure runs, because configure passes the configuration on to
     * it.
     */
    public PayloadFilter(Config2 config) {
        urlFilter = new UrlFilter();
        configure(config);
    }


    /**
     * filter out against the following:<br>
     * 1.configurable status codes<br>
     * 2.configurable hosts<br>
     * 3.content type<br>
     *
     * @param exchange     the exchange to check
     * @param responseBody response
     * @param requestBody  request
     * @return <code>true</code> if payload should be filtered out, and <code>false</code> otherwise
     * @throws IOException
     */
    protected final boolean isFiltered(HttpExchange exchange, byte[] responseBody, byte[] requestBody) throws IOException {
        int responseCode = exchange.responseCode();
        if (!statusCodes.isEmpty() && !statusCodes.contains(responseCode)) {
            log.log('d', "Event is filtered out due to response code %d", responseCode);
            return true;
        }
        boolean filtered;
        // Host match is by substring: with hosts [example.com], api.example.com passes and
        // example.org is dropped. A null host is dropped whenever hosts is non-empty.
        String uri = exchange.url().getHost();
        filtered = !hosts.isEmpty() &&
                (uri == null || !hosted(uri));
        if (filtered) {
            log.log('d', "Event is filtered out due to host %s", uri);
            return true;
        }

        List<String> contentType;
        // Each side's content type is checked only when that side has a non-empty body, so an
        // exchange with empty bodies is never dropped for its content type.
        if (requestBody != null && requestBody.length > 0) {
            contentType = exchange.requestHeaders().get("Content-Type");
            if (isContentTypeAllowed(contentType)) {
                log.log('d', "Event is filtered out due to request content type %s", contentType);
                return true;
            }
        }

        if (responseBody != null && responseBody.length > 0) {
            contentType = exchange.responseHeaders().get("Content-Type");
            if (isContentTypeAllowed(exchange.responseHeaders().get("Content-Type"))) {
                log.log('d', "Event is filtered out due to response content type %s", contentType);
                return true;
            }
        }
        return false;
    }

    protected final boolean isUrlFiltered(String url) {
        return urlFilter.shouldDrop(url);
    }


    /**
     * Returns true, meaning drop, when types are configured and no Content-Type value contains any
     * of them, or the header is missing. For example with [json], "application/json;
     * charset=utf-8" gives false and "text/html" gives true.
     */
    private boolean isContentTypeAllowed(List<String> contentTypeList) {
        if (contentTypes.isEmpty()) {
            return false;
        }
        if (null != contentTypeList) {
            for (String ct : contentTypeList) {
                for (String contentType : contentTypes) {
                    if (isFiltered(ct, contentType)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean hosted(String uri) {
        for (String host : hosts) {
            if (uri.contains(host)) {
                return true;
            }
        }
        return false;
    }


    private boolean isFiltered(String mime, String filter) {
        return mime.contains(filter);
    }

    public final void configure(Config2 config) {
        Config2 conf = config.getSection("rawCapture");
        int maxCopySize = conf.getValue("maxCopySize", 30 * 1024);
        // Read by the reporter each time it wraps a stream, so a new value applies only to streams
        // wrapped afterwards.
        maxPayloadSize = conf.getValue("maxPayLoadSize", 4096);
        statusCodes = conf.getCollection("statusCodes", errorStatusCodes);
        hosts = conf.getCollection("hosts", Collections.<String>emptySet());
        contentTypes = conf.getCollection("contentType", Collections.<String>emptySet());
        // Refreshes URL exclusion patterns and masking rules from the full configuration, not just
        // the rawCapture section.
        urlFilter.onConfig(config);
    }

}
