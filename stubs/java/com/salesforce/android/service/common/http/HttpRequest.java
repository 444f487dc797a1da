// Stand-in for the Salesforce Service SDK's HTTP request (no package registry serves the SDK): an OkHttp
// request and its builder.
package com.salesforce.android.service.common.http;

import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {
    final Request mRequest;

    HttpRequest(Request request) {
        mRequest = request;
    }

    public static class Builder {
        private final Request.Builder mBuilder;

        Builder(Request.Builder builder) {
            mBuilder = builder;
        }

        public Builder url(String url) {
            mBuilder.url(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            mBuilder.addHeader(name, value);
            return this;
        }

        public Builder post(RequestBody body) {
            mBuilder.post(body);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(mBuilder.build());
        }
    }
}
