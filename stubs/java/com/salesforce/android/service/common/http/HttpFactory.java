// Stand-in for the Salesforce Service SDK's HTTP factory (no package registry serves the SDK): builds
// requests and clients on OkHttp.
package com.salesforce.android.service.common.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpFactory {
    private HttpFactory() {
    }

    public static HttpRequest.Builder request() {
        return new HttpRequest.Builder(new Request.Builder());
    }

    public static HttpClient.Builder client() {
        return new HttpClient.Builder(new OkHttpClient.Builder());
    }
}
