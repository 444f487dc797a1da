/*
 * Sends HTTPS requests for the account layer through one shared OkHttpClient, which getInstance
 * creates lazily with a response cache and a telemetry interceptor. Each of the five post methods
 * first rejects URLs that are not https or have no host. The synchronous ones then go through
 * execute, which checks connectivity, runs the call and turns network failures and most non-2xx
 * statuses into HttpConnectionException codes, but lets 400 responses through. Callers then read
 * the body with readBody, close it, or check its status. postFormAsync is the one path that skips
 * execute: it enqueues the call and reports through HttpResponseCallback with its own negative
 * error types.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.ResponseBody;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

public class AccountHttpClient {
    /**
     * Built once in the constructor and shared by all requests; getClient hands out this same
     * instance.
     */
    private volatile OkHttpClient client;
    /**
     * Volatile so that the unsynchronized null check in getInstance sees a fully constructed
     * instance published by initInstance.
     */
    private static volatile AccountHttpClient instance;

    private AccountHttpClient(Context context) {
        client = buildClient(context);
    }

    /**
     * Rechecks under the class lock so that concurrent first callers of getInstance build only one
     * client and one cache.
     */
    private static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new AccountHttpClient(context);
        }
    }

    /**
     * The cache size comes from an integer resource and is in bytes, stored under the app's cache
     * directory. The telemetry interceptor is added as an application interceptor, so it sees each
     * call once rather than each network hop.
     */
    private OkHttpClient buildClient(Context context) {
        long cacheSize = context.getResources().getInteger(DimenIds.phoenix_okhttp_cache_size);
        okhttp3.Cache cache = new okhttp3.Cache(context.getCacheDir(), cacheSize);
        OkHttpClient.Builder builder = YOkHttp.newBuilder();
        builder.addInterceptor(TelemetryLogInterceptor.create(context, 0));
        builder.cache(cache);

        return builder.build();
    }

    /**
     * Only the first call's context is used to build the client; later contexts play no part in
     * construction.
     */
    public static AccountHttpClient getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }

        return instance;
    }

    /**
     * URL and connectivity failures are reported synchronously on the caller's thread before
     * returning. Everything after enqueue reports on OkHttp's background dispatcher thread, so the
     * callback must not touch views directly.
     */
    void postFormAsync(Context context, String url, Map<String, String> headers, String encodedForm, final HttpResponseCallback callback) {
        if (!isValidHttpsUrl(url)) {
            callback.onError(-50, null);
            return;
        }

        if (!isNetworkAvailable(context)) {
            callback.onError(-24, null);
            return;
        }

        final Headers.Builder headerBuilder = new Headers.Builder();
        if (!Util.isEmpty(headers)) {
            for (Map.Entry<String, String> header: headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headerBuilder.build());
        // encodedForm is sent as given, so the caller must already have URL-encoded it; unlike
        // postForm, no encoding happens here.
        builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodedForm));

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure, including timeouts and TLS errors, maps to the same
                // error type as having no network at all.
                callback.onError(-24, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                ResponseBody body = response.body();

                if(body == null) {
                    callback.onError(-50, null);
                    return;
                }

                String strBody = body.string();

                // Only exactly 200 counts as success. A 201 or 204 is reported as error type -40
                // with the body text carried in the exception, the same as any 4xx or 5xx.
                if(code == 200) {
                    callback.onSuccess(strBody);
                } else {
                    HttpConnectionException e =
                            new HttpConnectionException(code,"Non 200 response from server",strBody);
                    callback.onError(-40, e);
                }
            }
        });
    }

    // Posts a form synchronously and returns the HTTP status code
    int postForm(Context context, String url, @Nullable Map<String, String> headers,
                 @NonNull Map<String, String> formMap) throws HttpConnectionException {
        if (!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (!Util.isEmpty(headers)) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }

        // Encoding happens here, unlike in postFormAsync; a null result from BaseUri.encodeQuery
        // aborts with the transport error code before any request is made.
        String encodedForm = BaseUri.encodeQuery(formMap);
        if (encodedForm == null) {
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headerBuilder.build());
        builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), encodedForm));
        Response response = execute(context, builder.build());
        // Only the status is returned, so the body is closed unread to free the connection. A 400
        // reaches this point because execute passes it through, while 401, 403 and other failures
        // arrive as exceptions.
        response.close();
        return response.code();
    }

    /**
     * headers must be non-null because it is copied via newBuilder. The body is empty, and the
     * form content type is also set as an explicit header.
     */
    String postFormWithHeaders(Context context, String url, Headers headers) throws HttpConnectionException {
        if (!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }

        Headers.Builder headerBuilder = headers.newBuilder();
        headerBuilder.add("content-type", "application/x-www-form-urlencoded");
        Headers newHeaders = headerBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(newHeaders);
        builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), ""));
        Response response = execute(context, builder.build());

        return readBody(response);
    }

    String postJson(Context context, String url, @Nullable Map<String, String> headers, String json) throws HttpConnectionException {
        if(!isValidHttpsUrl(url)) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }

        // A null map becomes an empty one so that Headers.of has something to copy.
        if (headers==null) {
            headers = new HashMap<>();
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(Headers.of(headers));
        builder.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        Response response = execute(context, builder.build());

        // A 204 has no content, so the response is closed and null is returned instead of reading
        // a body.
        if(response.code()==204) {
            response.close();
            return null;
        }

        String contentType = null;
        if(response.header("Content-Type")!= null) {
            contentType = response.header("Content-Type").toLowerCase();
        }

        // The lowercased Content-Type must start with application/json. For example,
        // "Application/JSON; charset=UTF-8" passes, while "text/html" or a missing header closes
        // the response and throws 2200. A 400 reply that execute passed through with a JSON body
        // is returned here just like a success body.
        if(!Util.isEmpty(contentType) && contentType.indexOf("application/json")==0) {
            return readBody(response);
        } else {
            response.close();
            throw new HttpConnectionException(2200,
                    context.getString(R.string.phoenix_login_transport_error));
        }
    }

    String postMultipart(Context context, Uri url, @Nullable Map<String, String> headers, @NonNull List<MultipartPart> multiparts) throws HttpConnectionException {
        if (!isValidHttpsUrl(url.toString())) {
            throw new HttpConnectionException(2400,
                    "Input url is invalid.", null);
        }
        // Checked before building so that an empty list fails with 2306 instead of an error from
        // OkHttp's multipart builder.
        if (Util.isEmpty(multiparts)) {
            throw new HttpConnectionException(2306, "Multipart body must have at least one part", null);
        }
        Headers requestHeaders = Util.isEmpty(headers) ? Headers.of(new HashMap<>()) : Headers.of(headers);

        Request.Builder builder = new Request.Builder();
        builder.headers(requestHeaders);
        builder.url(url.toString());
        builder.post(buildMultipartBody(multiparts));

        Response response = execute(context, builder.build());
        return readBody(response);
    }

    @NonNull
    private static RequestBody buildMultipartBody(@NonNull List<MultipartPart> parts) {
        // A part with a fileName becomes a file part using its RequestBody. Otherwise a non-null
        // value becomes a plain field, and a part with neither is left out.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartPart part : parts) {
            if (part.fileName != null) {
                builder.addFormDataPart(part.name, part.fileName, part.body);
            } else if (part.value != null) {
                builder.addFormDataPart(part.name, part.value);
            }
        }

        return builder.build();
    }
    /**
     * One form field of a multipart body. Each constructor fills either value, or fileName
     * together with body, which is the split buildMultipartBody branches on.
     */
    static class MultipartPart {
        private String name; // required.
        private String value; // must have one of value or binary
        private String fileName; // must have one of value or binary
        private RequestBody body; // must have one of value or binary

        MultipartPart(@NonNull String name, @NonNull String value) {
            this.name = name;
            this.value = value;
        }

        MultipartPart(@NonNull String name, @NonNull String fileName, @NonNull RequestBody body) {
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }
    }

    /**
     * Callers own the returned response and must read or close it. Connectivity is checked first,
     * so an offline device gets 2303 in airplane mode or 2300 otherwise, without any call being
     * attempted.
     */
    Response execute(Context context, Request request) throws HttpConnectionException {
        if (!isNetworkAvailable(context)) {
            if(isAirplaneModeOn(context)) {
                throw new HttpConnectionException(2303,
                        context.getString(R.string.phoenix_login_airplane_mode));
            } else {
                throw new HttpConnectionException(2300,
                        context.getString(R.string.phoenix_no_internet_connection));
            }
        }

        Response response;
        // The TLS subclasses of IOException are caught before the general IOException so each maps
        // to its own code, and socket errors and timeouts share 2304. Any other I/O failure
        // becomes 2200.
        try {
            response = client.newCall(request).execute();
        } catch (SSLHandshakeException e) {
            throw new HttpConnectionException(2302,
                    context.getString(R.string.phoenix_error_check_date_time));
        } catch (SSLPeerUnverifiedException e) {
            throw new HttpConnectionException(2301,
                    context.getString(R.string.phoenix_network_authentication_required));
        } catch(SocketTimeoutException | SocketException e) {
            throw new HttpConnectionException(2304,
                    context.getString(R.string.phoenix_no_internet_connection));
        }
        catch (IOException e) {
            throw new HttpConnectionException(2200, context.getString(R.string.phoenix_login_transport_error));
        }

        // isSuccessful covers 200 to 299. A 400 is left open and returned so callers can read the
        // server's error body, and every other failure status is closed here before throwing. For
        // example, 404 closes the response and throws 2200, while 403 throws with code 403 and the
        // server's reason phrase.
        if (!response.isSuccessful()) {
            int code = response.code();
            if (code != HTTP_BAD_REQUEST) {
                response.close();
            }
            switch (code) {
                case HTTP_BAD_REQUEST:
                    break;
                case HTTP_UNAUTHORIZED:
                case HTTP_FORBIDDEN:
                    throw new HttpConnectionException(code, response.message());
                case HTTP_CLIENT_TIMEOUT:
                case HTTP_GATEWAY_TIMEOUT:
                    throw new HttpConnectionException(code, context.getString(R.string.phoenix_no_internet_connection));
                default:
                    throw new HttpConnectionException(2200, context.getString(R.string.phoenix_login_transport_error));
            }
        }

        return response;
    }

    public OkHttpClient getClient() {
        return this.client;
    }

    /**
     * True only when the airplane mode setting reads 1; a missing setting defaults to 0.
     */
    static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * A missing connectivity service or no active network counts as offline; a network that is
     * still connecting counts as available.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    static boolean isValidHttpsUrl(String url) {
        if (Util.isEmpty(url)) {
            return false;
        }

        if (!URLUtil.isHttpsUrl(url)) {
            return false;
        }

        return hasValidHost(url);
    }

    /**
     * Malformed syntax is treated as an invalid URL rather than propagated.
     */
    private static boolean hasValidHost(String url) {
        try {
            return !Util.isEmpty(new URI(url).getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }
    /**
     * Used only by postFormAsync. onSuccess gets the 200 body; onError gets a negative error type,
     * with an exception only for non-200 responses.
     */
    interface HttpResponseCallback {
        void onSuccess(String response);
        void onError(int errorType, @Nullable HttpConnectionException e);
    }

    /**
     * Consumes and closes the body. A missing body yields null, and a read failure becomes 2200
     * with no message.
     */
    String readBody(Response response) throws HttpConnectionException {
        ResponseBody body = response.body();
        String strResponse = null;
        try {
            if (body != null) {
                strResponse = body.string();
            }
        } catch (IOException e) {
            throw new HttpConnectionException(2200, null);
        }
        finally {
            if (body!=null) {
                body.close();
            }
        }

        return strResponse;
    }

}
