package com.yahoo.mobile.client.share.yokhttp;

import android.util.Log;

import java.io.IOException;

import l.c0;
import l.e0;
import l.u;
import l.w;

/**
 * Okhttp interceptor that logs the request URL and the response code and headers to logcat.
 */
public class LoggingInterceptor implements w {
    private final String TAG;

    private LoggingInterceptor(String tagStr) {
        this.TAG = tagStr;
    }

    public static LoggingInterceptor create(String tagStr) {
        return new LoggingInterceptor(tagStr);
    }

    @Override
    public e0 intercept(w.a chain) throws IOException {
        c0 request = chain.request();
        // The request is logged before it proceeds, so it shows even when the call throws.
        Log.d(this.TAG, "request url:" + request.l().toString());
        e0 response = chain.a(request);
        Log.d(this.TAG, "response code:" + response.code());
        Log.d(this.TAG, "response headers:");

        u headerList = response.headers();
        // One log line per entry, indented under the "response headers:" line.
        for (int i = 0, count = headerList.size(); i < count; i++) {
            Log.d(this.TAG, String.format("   %s:%s", headerList.m(i), headerList.w(i)));
        }
        return response;
    }
}
