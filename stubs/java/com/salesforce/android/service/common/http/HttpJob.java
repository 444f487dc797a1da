// Stand-in for the Salesforce Service SDK's HTTP job (no package registry serves the SDK): sends a request
// and reads the JSON answer into the given class; a failed call or an HTTP error status is an error.
package com.salesforce.android.service.common.http;

import com.google.gson.Gson;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

import java.io.IOException;

import okhttp3.Response;

public class HttpJob<T> implements JobQueue.Job<T> {
    private final HttpClient mClient;
    private final HttpRequest mRequest;
    private final Class<T> mType;
    private final Gson mGson;

    private HttpJob(HttpClient client, HttpRequest request, Class<T> type, Gson gson) {
        mClient = client;
        mRequest = request;
        mType = type;
        mGson = gson;
    }

    public static <T> HttpJob<T> create(HttpClient client, HttpRequest request, Class<T> type, Gson gson) {
        return new HttpJob<>(client, request, type, gson);
    }

    @Override
    public T run() throws IOException {
        try (Response response = mClient.execute(mRequest)) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + response.request().url());
            }
            return mGson.fromJson(response.body().charStream(), mType);
        }
    }
}
