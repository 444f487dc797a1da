// Stand-in for the Salesforce Service SDK's ResponseSummary (no package registry serves the SDK): the URL and
// status code of an HTTP response, handed to an AuthTokenProvider when the server refuses its token.
package com.salesforce.android.service.common.http;

public class ResponseSummary {
    private final String mUrl;
    private final int mCode;

    public ResponseSummary(String url, int code) {
        mUrl = url;
        mCode = code;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getCode() {
        return mCode;
    }
}
