/*
 * Holds a process-wide OkHttp client, with a telemetry interceptor and a disk cache, and runs
 * synchronous requests through it. execute checks connectivity first, then turns I/O exceptions
 * and non-2xx responses into NetworkException2, using codes 1 to 4 for transport problems and the
 * HTTP status for server replies. postJson builds a JSON POST on top of execute, rejects replies
 * that are not JSON, and returns the body as a string. initialize must be called before
 * getInstance; until then getInstance returns null.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class NetworkClient {
    private volatile OkHttpClient client;
    private static NetworkClient instance;

    private NetworkClient(Context context) {
        client = buildClient(context);
    }

    private static synchronized void createInstance(@NonNull Context context) {
        if (instance == null) { // Note here we are checking instance == null for the second
            // time in a synchronized block
            instance = new NetworkClient(context);
        }
    }

    private OkHttpClient buildClient(Context context) {
        List<Interceptor> interceptors = new ArrayList<>();
        int interceptorFields = 0;
        interceptors.add(TelemetryLogInterceptor.create(context, interceptorFields));

        // The cache size comes from an integer resource and is passed to okhttp3.Cache as a byte
        // limit; the files go in the app's cache directory.
        long cacheSize = context.getResources().getInteger(IntegerResources.shadowfax_okhttp_cache_size);

        final Cache defaultCache = new Cache(context.getCacheDir(), cacheSize);
        OkHttpClient.Builder builder = YOkHttp.create(interceptors).newBuilder();
        builder.cache(defaultCache);
        return builder.build();
    }

    public static NetworkClient getInstance() {
        return instance;
    }

    /**
     * Reads the whole body into a string and closes it in the finally block, so the connection is
     * released whether reading works or not; a read IOException becomes code 1.
     */
    private String readBody(Response response) throws NetworkException2 {
        ResponseBody body = response.body();
        try {
            return body.string();
        } catch (IOException ex) {
            throw new NetworkException2(1,
                    ex.getMessage());
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    /**
     * Checks without a lock first, so later calls skip synchronization, and takes the lock in
     * createInstance only while the instance is still missing.
     */
    static void initialize(@NonNull Context context) {
        if (instance == null) {
            createInstance(context);
        }
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Counts a network that is still connecting as available; with no ConnectivityManager
            // the result is false.
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return isConnected;
    }

    String postJson(Context context, String relativeUrl, @Nullable Map<String, String> headers, String body) throws NetworkException2 {
        Headers.Builder headersBuilder = new Headers.Builder();

        // Headers may be null or empty; then the request has no extra headers.
        if (!Util.isEmpty(headers)) {
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        // The string goes straight to Request.Builder.url, which only accepts a full http or https
        // URL and throws IllegalArgumentException for anything else.
        requestBuilder.url(relativeUrl);
        requestBuilder.headers(headersBuilder.build());
        requestBuilder.post(RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), body));
        Response response = execute(context, requestBuilder.build());
        // Fail the operation if we cannot confirm it is json content type
        String contentType = response.header("Content-Type");
        // indexOf must be 0, so the header has to start with the type: "application/json;
        // charset=utf-8" passes, while a missing header or "text/html" fails with code 1 after the
        // response is closed.
        if(Util.isEmpty(contentType) || contentType.toLowerCase().indexOf("application/json") != 0){
            response.close();
            throw new NetworkException2(1,
                    context.getString(StringResources.shadowfax_network_data_transport_error));
        }

        return readBody(response);
    }

    Response execute(Context context, Request req) throws NetworkException2 {
        // Checked before any call is made, so being offline fails at once with code 2.
        if (!isNetworkAvailable(context)) {
            throw new NetworkException2(2,
                    context.getString(StringResources.shadowfax_no_internet_connection));
        }
        Response response = null;
        try {

            response = this.client.newCall(req).execute();
        } catch (SSLHandshakeException ex) {
            throw new NetworkException2(3,
                    context.getString(StringResources.shadowfax_network_check_date_time));
        } catch (SocketTimeoutException | SocketException ex) {
            throw new NetworkException2(4,
                    context.getString(StringResources.shadowfax_network_request_timeout));
        } catch (IOException ex) {
            throw new NetworkException2(1,
                    ex.getMessage());
        }

        if (!response.isSuccessful()) {
            int code = response.code();
            // The body is read and closed before the switch, so every error case below carries it
            // and leaves no response open.
            String body = readBody(response);
            switch (code) {
                case 400:
                case 415:
                case 403:
                case 404:
                case 405:
                    // For these client errors the HTTP status is the exception code, and the
                    // response body is both the message and the body.
                    throw new NetworkException2(code, body, body);
                case 408:
                    // 408 and 504 are reported as timeouts with code 4, the same code as socket
                    // timeouts, so ErrorMapper handles them together.
                    throw new NetworkException2(4,
                            context.getString(StringResources.shadowfax_network_request_timeout_client_timeout)
                            , 1);
                case 504:
                    throw new NetworkException2(4,
                            context.getString(StringResources.shadowfax_network_request_timeout_gateway_timeout)
                            , 1);
                default:
                    throw new NetworkException2(code, context.getString(StringResources.shadowfax_network_data_transport_error), body);
            }
        }
        // A successful response is returned open; the caller must read or close it, as postJson
        // does through readBody.
        return response;
    }
}
