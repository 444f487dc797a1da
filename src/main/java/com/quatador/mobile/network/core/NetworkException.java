/*
 * Carries both a message and a separate body string, and adds an int status to the message that
 * IOException already holds. NetworkClient raises it for every failure, so callers may catch it
 * either as this type or as IOException.
 */
package com.quatador.mobile.network.core;

import java.io.IOException;

public class NetworkException extends IOException {
    /**
     * Zero when no HTTP status exists: connectivity, socket, handshake, body-read or content-type
     * failures. Otherwise it holds the unsuccessful status that execute saw.
     */
    private final int code;
    private String responseBody;

    public NetworkException(int code, String message, String responseBody) {
        super(message);
        this.responseBody = responseBody;
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }


    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        String message = getMessage();
        if (message != null) {
            result.append(message).append(", ");
        }
        // For example, message "Timeout", code 504 and a null body give "Timeout, response code:
        // 504, response body: null".
        result.append("response code: " + code + ", ");
        result.append("response body: ").append(responseBody == null ? "null" : responseBody);
        return result.toString();
    }
}
