/*
 * IOException that carries an HTTP response code, plus either a response body or a numeric error
 * type depending on the constructor used; the fields a constructor does not set keep their
 * defaults. toString prints the message with all three fields for logs.
 */
package com.quatador.mobile.shadowfax;

import java.io.IOException;

class NetworkException2 extends IOException
{
    private final int responseCode;
    private String responseBody;
    /**
     * Stays 0 unless the error-type constructor is used.
     */
    private int errorType;

    NetworkException2(int responseCode, String detailMessage, String responseMessage)
    {
        super(detailMessage);
        // Only this constructor sets the body; the other two leave it null.
        this.responseBody = responseMessage;
        this.responseCode = responseCode;
    }

    public final String getResponseBody()
    {
        return responseBody;
    }

    final int getResponseCode()
    {
        return responseCode;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        String errMsg = getMessage();
        if (errMsg != null)
        {
            sb.append(errMsg).append(", ");
        }
        // Worked example: message "timeout", code 500, no body, from the two-argument constructor
        // prints "timeout, response code: 500, response body: null, error type: 0".
        sb.append("response code: " + responseCode + ", ").append("response body: ").append(responseBody == null ? "null" : responseBody).append(", error type: " + errorType);
        return sb.toString();
    }

    NetworkException2(int responseCode, String detailMessage, int errorType)
    {
        super(detailMessage);
        this.errorType = errorType;
        this.responseCode = responseCode;
    }

    NetworkException2(int responseCode, String detailMessage)
    {
        super(detailMessage);
        this.responseCode = responseCode;
    }
}
