/*
 * Sends a request down the OkHttp chain and records one timed analytics event for each attempt,
 * with duration, status, URL, retry index, content length, device id and whether analytics is
 * enabled. A response outside 200–299 is retried until maxRetries attempts have been made, and the
 * last response is returned whether or not it succeeded.
 */
package com.yahoo.mobile.client.share.yokhttp;

import android.content.Context;
import android.os.SystemClock;

import analytics.core.DeviceIdProvider;
import com.mobile.analytics.core.RequestTelemetry;
import analytics.core.SnoopyAnalytics2;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * Okhttp interceptor that logs telemetry for every network round trip and retries
 * unsuccessful responses. The maxRetries parameter is the total number of attempts
 * (each attempt is a telemetry log); the request is always sent at least once.
 */
public class TelemetryLogInterceptor implements Interceptor {

    private final Context appContext;
    private final int maxRetries;

    private TelemetryLogInterceptor(Context context, int maxRetries) {
        // Keeps the application context rather than the one passed in; the device id lookup below
        // uses it.
        appContext = context.getApplicationContext();
        this.maxRetries = maxRetries;
    }

    public static TelemetryLogInterceptor create(Context context, int maxRetries) {
        return new TelemetryLogInterceptor(context, maxRetries);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;

        for (int retries = 0; ; retries++) {
            if (response != null) {
                // Closes the failed attempt's body before sending again, so the old response is
                // released; the rebuilt request is an equivalent copy.
                response.body().close();
                request = request.newBuilder().build();
            }

            // The timer starts before proceed, so the duration covers the whole downstream round
            // trip in elapsed-real-time milliseconds.
            long start = SystemClock.elapsedRealtime();
            boolean analyticsEnabled = SnoopyAnalytics2.isEnabled();
            String deviceId = appContext != null ? DeviceIdProvider.getDeviceId(appContext) : "unknown";

            response = chain.proceed(request);

            long duration = SystemClock.elapsedRealtime() - start;
            int status = response.code();
            String path = request.url().toString();
            RequestTelemetry data = RequestTelemetry.create();
            data.setTimestamp(System.currentTimeMillis());
            // Reported as 0 when response.body() is null.
            data.setContentLength(response.body() != null ? response.body().contentLength() : 0L);
            data.setRetryCount(retries);
            data.setDeviceId(deviceId);
            data.setAnalyticsEnabled(analyticsEnabled);
            SnoopyAnalytics2.logTimedEvent("okhttp", path, duration, status, data.getState());

            if (response.isSuccessful()) {
                break;
            }

            // Counts attempts, not extra retries: with maxRetries 3, attempts use retries 0, 1 and
            // 2; with 0 or 1, only the first attempt is made.
            if (retries + 1 >= maxRetries) {
                break;
            }
        }

        return response;
    }
}
