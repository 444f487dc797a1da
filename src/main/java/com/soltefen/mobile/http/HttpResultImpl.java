/*
 * Holds a status code and message text. The fields are package-visible and not final, so code in
 * this package can change them.
 */
package com.soltefen.mobile.http;

public final class HttpResultImpl implements HttpClient.HttpResult {

    int code;
    String message;

    public HttpResultImpl(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final int getCode() {
        return code;
    }

    @Override
    public final String getMessage() {
        return message;
    }

}
