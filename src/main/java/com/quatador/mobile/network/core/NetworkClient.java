package com.quatador.mobile.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.CertificatePinner;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;

/**
 * <p>
 * Custom network api client implementation
 *
 */
public class NetworkClient {

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile NetworkClient instance = null;
    private volatile OkHttpClient client = null;
    private static String[] pinnedHosts = null;

    /**
     * initialize with default parameters
     */
    NetworkClient(Context context) {
        initClient(context);
    }

    /**
     * creates NetworkClient instance for the caller. Call to this api returns the NetworkClient
     * instance. If it is not already there, it attempts to create a new one.
     * @return singleton instance of NetworkClient
     * @param context application context to retrieve okHttp client cache and resources like ssl pinning settings
     */
    public static NetworkClient getInstance(Context context) {
        // The context is used only by the first call; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            synchronized(NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * checks if the network is available
     * @param context context to get the connectivity info
     * @return network availability
     */
    public static boolean isNetworkAvailable(Context context) {
        // Reports false when no ConnectivityManager is available, so execute then fails with
        // no_internet_connection.
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            result = networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return result;
    }

    /**
     * netowrk GET method which takes the context, url and any headers as the parameters
     * @param context required to check the network is available or not
     * @param url base URL of the api
     * @param headers any additional headers needs to be passed. Pass NULL if any headers are not required
     * @return JSON response in the form of string
     * @throws NetworkException which derived from IOException. So caller can either use NetworkException or IOException to catch the exceptions
     */
    public String get(@NonNull Context context, @NonNull Uri url, Map<String, String> headers) throws NetworkException {
        Request.Builder builder = new Request.Builder().url(url.toString()).headers(toHeaders(headers));
        Response response = execute(context, builder.build());
        return readBody(response);
    }

    /**
     * network POST method implementation.
     * We should get JSON content type in the response. Otherwise, we throw NetworkException with the IO error message
     * @param context for network availability check
     * @param url for making network API call
     * @param headers any additional headers needs to be passed. Pass NULL if any headers are not required
     * @param jsonBody which must be added to the request body
     * @return json response
     * @throws NetworkException which derived from IOException. So caller can either use NetworkException or IOException to catch the exceptions
     */
    public String post(@NonNull Context context, @NonNull Uri url, Map<String, String> headers,
                       String jsonBody) throws NetworkException{

        Request.Builder builder = new Request.Builder().url(url.toString()).headers(toHeaders(headers))
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonBody));
        Response response = execute(context, builder.build());
        String mimeType = response.header("Content-Type");
        // Accepts any Content-Type that starts with application/json, ignoring case, e.g.
        // "Application/JSON; charset=utf-8"; a missing header or "text/json" throws even after a
        // successful status.
        if (!Util.isEmpty(mimeType) && mimeType.toLowerCase().indexOf("application/json") == 0) {
            return readBody(response);
        } else {
            response.close();
            throw new NetworkException(0, context.getString(NetworkStringIds.network_io_error), context.getString(NetworkStringIds.network_io_error));
        }
    }

    /**
     * Reads the cache size and, when enable_ssl_pinning is true, the host and certificate arrays
     * from resources; these must exist or startup fails.
     */
    private void initClient(Context context) {
        List<Interceptor> interceptors = new ArrayList<>();

        //add telemetry log interceptor
        interceptors.add(TelemetryLogInterceptor.create(context, 0));

        //Configure cache for okHttpClient
        long cacheSize = context.getResources().getInteger(NetworkIntegerIds.okhttp_cache_size);
        okhttp3.Cache cache = new okhttp3.Cache(context.getCacheDir(), cacheSize);
        OkHttpClient.Builder builder = YOkHttp.create(interceptors).newBuilder();
        builder.cache(cache);

        OkHttpClient baseClient = builder.build();
        // add ssl pinning
        if (context.getResources().getBoolean(NetworkFeatureIds.enable_ssl_pinning)) {
            CertificatePinner.Builder certBuilder = new CertificatePinner.Builder();
            pinnedHosts = context.getResources().getStringArray(NetworkArrayIds.hostnames);
            String[] certs = context.getResources().getStringArray(NetworkArrayIds.certificates);

            // Every pinned host is given the same full certificate list.
            for (String pinnedHost : pinnedHosts) {
                certBuilder = certBuilder.add(pinnedHost, certs);
            }
            CertificatePinner certificatePinner = certBuilder.build();

            //Add Certificate Pinner (used for SSL pinning)
            builder = baseClient.newBuilder();
            builder = builder.certificatePinner(certificatePinner);

            baseClient = builder.build();
        }
        // Assigned only after the client is fully built; the field is volatile so other threads
        // see the finished client.
        client = baseClient;
    }

    /**
     * Convert header map to okhttp3's Header object. It never returns null.
     *
     * @param headers header map
     * @return okhttp3 headers
     */
    private static Headers toHeaders(Map<String, String> headers) {
        // A null map becomes empty, so callers may pass null when no extra headers are needed.
        if (headers == null) {
            headers = new HashMap<>();
        }
        return Headers.of(headers);
    }

    /**
     * checks the connectivity and sends the request to backend;
     * throws NetworkException if it faces any problems.
     * @param context context to check connectivity
     * @param request request to be sent the URL
     * @return Response received from corresponding callers
     * @throws NetworkException which thrown during connectivity establishment or retrieval of response
     */
    Response execute(Context context, Request request) throws NetworkException {
        Response response;
        // Checked before any request is sent, so nothing goes out while offline.
        if (!isNetworkAvailable(context)) {
            throw new NetworkException(0, context.getString(NetworkStringIds.no_internet_connection), context.getString(NetworkStringIds.no_internet_connection));
        }
        try {
            response = client.newCall(request).execute();
        } catch (SSLHandshakeException e) { //client SSL handshake failed
            throw new NetworkException(0, context.getString(NetworkStringIds.network_check_date_time), context.getString(NetworkStringIds.network_check_date_time));
        } catch (SocketTimeoutException | SocketException e) { //connection timeout (SocketTimeoutException), no connectivity (EHOSTUNREACH, ECONNREFUSED) or connection reset (ECONNRESET).
            throw new NetworkException(0, context.getString(NetworkStringIds.network_request_timeout), context.getString(NetworkStringIds.network_request_timeout));
        } catch (IOException e) {
            throw new NetworkException(0, e.getMessage(), e.getMessage());
        }
        if (!response.isSuccessful()) {
            int code = response.code();
            // 408 and 504 reuse the timeout message; the error body is read, closed and kept in
            // the exception.
            if(code == 408  || code == 504) {
                throw new NetworkException(code, context.getString(NetworkStringIds.network_request_timeout), readBody(response));
            } else {
                throw new NetworkException(code, context.getString(NetworkStringIds.network_io_error), readBody(response));
            }
        }
        return response;
    }

    /**
     * read body from the passed response
     * @param response for which the body should be retrieved
     * @return response body in string
     * @throws NetworkException which gets thrown when an exception occurs during response body retrieval
     */
    private String readBody(Response response) throws NetworkException {
        // The body is closed in finally whether reading succeeds or fails, so it can be read only
        // once.
        ResponseBody body = response.body();
        try {
            return body.string();
        } catch (IOException ex) {
            throw new NetworkException(0, ex.getMessage(), ex.getMessage());
        } finally {
            if ( body != null )
                body.close();
        }
    }

}
