/*
 * Posts a JSON body over HTTPS through one shared instance and returns the response parsed as
 * JSON. post opens the connection, optionally installs a pinned socket factory, and sets headers
 * with Content-Type forced to JSON. It then streams the body and either parses a 200 response or
 * reads the error stream and throws NetworkException with the status code. Each outcome that has a
 * response code is reported to PrivacyEventLogger with the URL, duration and raw response.
 */
package privacy.consent;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.security.ssl.pinning.PinnedSocketFactoryProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client class for posting JSON requests over HTTPS
 */
class NetworkClient {
    /**
     * Created lazily by getInstance. Because it is static and package-visible, other code in the
     * package can replace it.
     */
    static NetworkClient instance;
    /**
     * Read on every request, so changing it affects only connections opened afterwards.
     */
    static boolean pinningEnabled;

    /**
     * When set, every post goes to this URL instead of urlString, but the logged events still
     * record urlString.
     */
    @VisibleForTesting
    URL overrideUrl;

    @VisibleForTesting
    NetworkClient() {
    }

    static synchronized NetworkClient getInstance() {
        // we only ever need to create one
        if (instance == null) {
            instance = new NetworkClient();
        }

        return instance;
    }

    static JSONObject postJson(String urlString,
                               @Nullable Map<String, String> requestHeaders, JSONObject body)
            throws IOException, NetworkException, JSONException {
        return getInstance().post(urlString, requestHeaders, body);
    }

    @VisibleForTesting
    HttpsURLConnection configureSslPinning(final HttpsURLConnection connection, final URL url) {
        if (pinningEnabled) {
            DebugLog.debug("Privacy-network", "SSL pinning is enabled");
            final SSLSocketFactory factory = PinnedSocketFactoryProvider.getInstance().getSocketFactory(url.getHost());
            connection.setSSLSocketFactory(factory);
        } else {
            DebugLog.debug("Privacy-network", "SSL pinning is disabled");
        }

        return connection;
    }

    JSONObject post(final String urlString,
                    @Nullable final Map<String, String> headers, final JSONObject body)
            throws IOException, NetworkException, JSONException {
        final long start = System.currentTimeMillis();
        HttpsURLConnection connection = null;
        BufferedWriter writer = null;

        try {
            URL url;
            if (overrideUrl == null) {
                url = new URL(urlString);
            } else {
                url = overrideUrl;
            }
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDoOutput(true);
            // A chunk length of 0 selects the default chunk size, so the body streams without a
            // Content-Length header.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            //Set SSL pinning
            configureSslPinning(connection, url);

            final Map<String, String> requestHeaders = buildHeaders(headers);

            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
            // A null body sends an empty POST, but the stream is still opened and flushed.
            if (body != null) {
                writer.write(body.toString());
            }
            writer.flush();

            // Only status 200 counts as success, so other 2xx codes go to the error branch and
            // throw.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                final String response = readStream(connection.getInputStream());

                // A 200 response that is not a JSON object throws JSONException here, before the
                // success event below is logged.
                JSONObject result = new JSONObject(response);

                PrivacyEventLogger.newEvent()
                        .setUri(urlString)
                        .setDuration(System.currentTimeMillis() - start)
                        .setResponseCode(connection.getResponseCode())
                        .setResponse(response)
                        .sendError(PrivacyEventLogger.NETWORK_SUCCESS);

                return result;
            } else {
                final InputStream errorStream = connection.getErrorStream();
                // getErrorStream can be null when the server sent no error body, in which case the
                // response text becomes "".
                final String response = errorStream == null ? "" : readStream(errorStream);

                PrivacyEventLogger.newEvent()
                        .setUri(urlString)
                        .setDuration(System.currentTimeMillis() - start)
                        .setResponseCode(connection.getResponseCode())
                        .setResponse(response)
                        .sendError(PrivacyEventLogger.NETWORK_FAILURE);

                // The caller receives the status code through getStatusCode along with a message
                // containing the error body.
                throw NetworkException.create(response, connection.getResponseCode());
            }
        } finally {
            // Runs on success, on the thrown NetworkException, and on IO or JSON failures alike,
            // so the connection is always released.
            if (writer != null) {
                writer.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @NonNull
    Map<String, String> buildHeaders(@Nullable Map<String, String> requestHeaders) {
        // With no caller headers, returns an immutable map holding only Content-Type.
        if (requestHeaders == null) {
            return Collections.singletonMap("Content-Type", "application/json");
        }

        Map<String, String> headers = new HashMap<>();
        headers.putAll(requestHeaders);
        // Put after the caller's entries, so a caller-supplied Content-Type is always replaced by
        // application/json.
        headers.put("Content-Type", "application/json");

        return Collections.unmodifiableMap(headers);
    }

    @NonNull
    String readStream(final InputStream stream) throws IOException {
        StringBuilder input = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(stream));
            String line;
            // readLine drops line terminators, so a multi-line body is joined without newlines,
            // which is harmless for JSON.
            while ((line = br.readLine()) != null) {
                input.append(line);
            }

        } finally {
            if (br != null) {
                br.close();
            }
        }
        return input.toString();
    }

    static class NetworkException extends Exception {
        private int statusCode;


        NetworkException(final String message, final int statusCode) {
            super(message);
            this.statusCode = statusCode;
            // Every construction also writes the message to the Android error log under the
            // "Privacy-network" tag.
            Log.e("Privacy-network", message);
        }

        static NetworkException create(final String errorMessage, final int statusCode) throws IOException {
            // Example: status 500 with body "oops" gives "Network error, code: 500, message:oops".
            String message = String.format(Locale.US, "Network error, code: %d, message:%s", statusCode, errorMessage);
            return new NetworkException(message, statusCode);
        }

        int getStatusCode() {
            return statusCode;
        }
    }

}
