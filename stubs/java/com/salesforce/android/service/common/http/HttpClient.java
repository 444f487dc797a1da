// Stand-in for the Salesforce Service SDK's HTTP client (no package registry serves the SDK): runs requests
// on OkHttp.
package com.salesforce.android.service.common.http;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient {
    private final OkHttpClient mClient;

    HttpClient(OkHttpClient client) {
        mClient = client;
    }

    Response execute(HttpRequest request) throws IOException {
        return mClient.newCall(request.mRequest).execute();
    }

    public static class Builder {
        private final OkHttpClient.Builder mBuilder;

        Builder(OkHttpClient.Builder builder) {
            mBuilder = builder;
        }

        public HttpClient build() {
            return new HttpClient(mBuilder.build());
        }
    }
}
