/*
 * An IOException that also carries an HTTP status code and, optionally, the response body. Both
 * are readable through getters and included in toString.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.io.IOException;

public class HttpConnectionException extends IOException {

    private int statusCode;

    private String responseBody;

    public HttpConnectionException(int httpResponseCode, String message) {
        super(message);
        statusCode = httpResponseCode;
    }

    public HttpConnectionException(int statusCode, String message, String body) {
        super(message);
        responseBody = body;
        this.statusCode = statusCode;
    }

    public final String getResponseBody() {
        return responseBody;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    @Override
    public final String toString() {
        // For example, message "Bad", code 404 and no body give "Bad, response code: 404, response
        // body: null".
        StringBuilder sb = new StringBuilder();
        String message = getMessage();
        if (message != null) {
            sb.append(message).append(", ");
        }
        sb.append("response code: ").append(statusCode).append(", ");
        sb.append("response body: ").append(responseBody == null ? "null" : responseBody);
        return sb.toString();
    }
}
