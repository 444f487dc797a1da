/*
 * Logs each call through an OkHttp chain at debug level: the request URL before forwarding, then,
 * after the rest of the chain returns, the response status code and every response header on its
 * own line. The response is returned unchanged.
 */
package com.yahoo.mobile.client.share.yokhttp;

import android.util.Log;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;

/**
 * Okhttp interceptor that logs the request URL and the response code and headers to logcat.
 */
public class LoggingInterceptor implements Interceptor {
    private final String TAG;

    private LoggingInterceptor(String tagStr) {
        this.TAG = tagStr;
    }

    /**
     * The constructor is private, so instances come only from here; the tag is used as the logcat
     * tag for every line.
     */
    public static LoggingInterceptor create(String tagStr) {
        return new LoggingInterceptor(tagStr);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(this.TAG, "request url:" + request.url().toString());
        Response response = chain.proceed(request);
        Log.d(this.TAG, "response code:" + response.code());
        Log.d(this.TAG, "response headers:");

        Headers headerList = response.headers();
        for (int i = 0, count = headerList.size(); i < count; i++) {
            Log.d(this.TAG, String.format("   %s:%s", headerList.name(i), headerList.value(i)));
        }
        return response;
    }
}
