/*
 * Defines the client for reporting servers. GET returns a status and body, POST returns a success
 * flag, and a RequestContext supplies the cookies for each request.
 */
package com.soltefen.mobile.http;

import java.util.Map;

/**
 * An abstraction for connecting to the reporting servers.
 */
public interface HttpClient {
    HttpResult get(String url, RequestContext context, Map<String,String> customHeaders);

    boolean post(String url, Object data, Map<String,String> customHeaders, RequestContext context);

    interface RequestContext {
        String getCookie();

        String getReferrerCookie();
    }

    interface HttpResult {
        int getCode();

        String getMessage();
    }
}
