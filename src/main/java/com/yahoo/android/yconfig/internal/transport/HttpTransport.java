/*
 * Fetches configuration over HTTPS with one JSON POST, for Transport.run to read. The constructor
 * fixes the endpoint with an sdk query parameter and a shared User-Agent. openStream merges a
 * process-wide cookie store with the cookie provider's cookies and derives three headers from
 * them: a Cookie header, an If-None-Match value and an X-YT flag. It then writes the
 * ParameterProvider body and returns the response stream for 200 or 304. sCookieStore is static
 * and is locked on its own monitor in both setCookies and openStream, so copying and merging never
 * interleave.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.transport.cookie.CookieJar;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Transport that downloads content from a URL
 */
public class HttpTransport extends Transport {
    private static final String XYT_HEADER = "X-YT";
    private static final String ETAG_HEADER = "If-None-Match";
    private static final String COOKIE = "Cookie";

    /**
     * Shared by every instance; only setCookies writes to it, and every access in this class holds
     * its monitor.
     */
    private static CookieStore sCookieStore = new CookieManager().getCookieStore();

    private Context mContext;
    private HttpsURLConnection mConnection;
    private ParameterProvider mParameterProvider;

    // USER-AGENT: SDK_NAME/SDK_VERSION (Android OS_VERSION/OS_BUILD)
    private static String USER_AGENT = null;

    private String endpoint;

    HttpTransport(final String endpoint, final CookieJar cookieJar, final ParameterProvider parameterProvider, final Context context) {
        mContext = context;
        // With a null context the constructor returns before setting anything, so endpoint,
        // parameter provider and User-Agent stay unset.
        if (mContext == null) {
            // No context
            return;
        }
        if (endpoint != null) {
            this.endpoint = endpoint;
        }

        mParameterProvider = parameterProvider;

        // USER_AGENT is static, so each construction overwrites the value that every other
        // instance sends.
        USER_AGENT = mContext.getString(R.string.YCONFIG_SDK_NAME) + "/"
                + mContext.getString(R.string.YCONFIG_SDK_VERSION)
                + " (Android " + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.ID + ")";
        // The endpoint string gains ?sdk= followed by the SDK version string, which makes it the
        // first query parameter.
        this.endpoint += "?sdk=" + mContext.getString(R.string.YCONFIG_SDK_VERSION);
    }

    /**
     * Merge the content of the existing CookieCollection with any incoming content
     * for the endpoint's host. Existing cookies override incoming cookies of the same name.
     *
     * @return the merged CookieCollection
     */
    private CookieStore mergeCookieCollection(CookieStore existingCookies, List<HttpCookie> incomingCookies, Uri endpoint) {
        // Builds a fresh store, so neither input store is modified.
        CookieStore cookies = new CookieManager().getCookieStore();
        Map<String, HttpCookie> map = new HashMap<String, HttpCookie>();
        // Incoming cookies go into the map first and existing ones second, so on a name clash the
        // existing cookie's put replaces the incoming one.
        for (HttpCookie cookie : incomingCookies) {
            String domain = cookie.getDomain();
            // Domain matching is a case-insensitive substring test on the host: host a.b.c keeps a
            // cookie for domain b.c, and a cookie with an empty domain is always kept.
            if (TextUtils.isEmpty(domain) || endpoint.getHost().toLowerCase().contains(domain.toLowerCase())) {
                map.put(cookie.getName(), cookie);
            }
        }
        for (HttpCookie cookie : existingCookies.getCookies()) {
            String domain = cookie.getDomain();
            if (TextUtils.isEmpty(domain) || endpoint.getHost().toLowerCase().contains(domain.toLowerCase())) {
                map.put(cookie.getName(), cookie);
            }
        }

        for (HttpCookie cookie : map.values()) {
            // Adding with a null URI stores each cookie without tying it to a request URI.
            cookies.add(null, cookie);
        }

        return cookies;
    }

    /**
     * Copy the given cookies (except B) into the shared cookie store
     */
    public static void setCookies(CookieStore cookieStore) {
        if (cookieStore == null) {
            return;
        }

        // Same lock openStream holds while merging, so a merge never sees a half-copied set.
        synchronized (sCookieStore) {
            for (HttpCookie cookie : cookieStore.getCookies()) {
                // The name test ignores case, so a cookie named b is skipped as well.
                if ("B".equalsIgnoreCase(cookie.getName())) {
                    // ignore B
                    continue;
                }

                // Only name and value are copied; domain, path, expiry and other attributes are
                // dropped, so the copy has no domain and passes the domain filter in
                // mergeCookieCollection for any host.
                HttpCookie c = new HttpCookie(cookie.getName(), cookie.getValue());
                sCookieStore.add(null, c);
            }
        }
    }

    @Override
    protected InputStream openStream() throws IOException {
        InputStream response = null;
        BufferedWriter out;

        CookieData cookieData = BCookieProviderFactory.getDefault(mContext).getCookieData();

        URL url = new URL(endpoint);
        Uri uri = Uri.parse(endpoint);
        String etag = "";
        String xytHeader = "0";

        // Timing starts before connecting, so mDuration covers the connect, the body upload and
        // the wait for the status line.
        final long t1 = System.currentTimeMillis();
        // The cast requires an https endpoint; a plain http URL would give a ClassCastException
        // here.
        mConnection = (HttpsURLConnection) url.openConnection();

        mConnection.setReadTimeout(10000 /* milliseconds */);
        mConnection.setConnectTimeout(15000 /* milliseconds */);
        mConnection.setRequestMethod("POST");
        mConnection.setRequestProperty("User-Agent", USER_AGENT);
        mConnection.setRequestProperty("Content-Type", "application/json");
        mConnection.setRequestProperty("x-request-id", UUID.randomUUID().toString());

        mConnection.setDoInput(true);
        mConnection.setDoOutput(true);

        // Maps SHA-1 hashes of user ids, plus a default key, to values sent as If-None-Match; a
        // missing mapping is treated as empty.
        JSONObject yuidMapping = IOUtils.readYUIDMapping();
        if (yuidMapping == null) {
            yuidMapping = new JSONObject();
        }
        String cookieString = null;
        synchronized (sCookieStore) {
            // On a name clash, cookies from the shared store win over the cookie provider's.
            CookieStore cookies = mergeCookieCollection(sCookieStore, cookieData.cookieStore.getCookies(), uri);
            cookieString = BCookieProviderFactory.generateCookieHeader(cookies, uri);

            boolean retYID = false;
            boolean retT = false;

            // Names are compared case-insensitively; a Y cookie sets mYUID from its value, and the
            // SHA-1 of that id picks the ETag from the mapping.
            for (HttpCookie cookie : cookies.getCookies()) {
                if (cookie.getName().equalsIgnoreCase("Y")) {
                    retYID = true;
                    mYUID = Utils.getYUID(cookie.getValue());
                    String yuidSHA = Utils.toSHA1(mYUID); // etag
                    etag = yuidMapping.optString(yuidSHA);
                }

                if (cookie.getName().equalsIgnoreCase("T")) {
                    retT = true;
                }
            }

            // X-YT records which cookies were found: 0 for neither, 1 for Y only, 2 for T only, 3
            // for both.
            if (retYID && !retT) {
                xytHeader = "1";
            } else if (!retYID && retT) {
                xytHeader = "2";
            } else if (retYID && retT) {
                xytHeader = "3";
            }
        }

        // if SDK doesn't have YUID yet, get default bucket's etag
        if (Utils.isEmpty(etag) && Utils.isEmpty(mYUID)) {
            // The default entry is used only when no user id was found; a user id with no mapping
            // entry sends no If-None-Match at all.
            etag = yuidMapping.optString("default");
        }

        // An empty ETag leaves out the conditional header, so the request is unconditional.
        if (!Utils.isEmpty(etag)) {
            mConnection.setRequestProperty(ETAG_HEADER, etag);
        }

        mConnection.setRequestProperty(XYT_HEADER, xytHeader);
        mConnection.setRequestProperty(COOKIE, cookieString);
        // All headers must be set before getOutputStream starts the request, and the writer is
        // closed before the status is read so that the whole body is sent.
        OutputStream os = mConnection.getOutputStream();
        out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        out.write(mParameterProvider.getBody());
        out.close();
        os.close();

        // Response code, duration, request id and ETag are recorded before the status check, so
        // callers can read them even when the request fails.
        int httpStatus = mConnection.getResponseCode();
        mResponseCode = httpStatus;
        mDuration = System.currentTimeMillis() - t1;
        mRequestId = mConnection.getHeaderField("x-request-id");
        mEtag = mConnection.getHeaderField("Etag");
        // Both 200 and 304 return the body stream; any other status throws, and Transport.run
        // reports that as an IO error.
        if (httpStatus == HttpURLConnection.HTTP_OK || httpStatus == HttpURLConnection.HTTP_NOT_MODIFIED) {
            response = mConnection.getInputStream();
        } else {
            throw new IOException("Server response code is " + httpStatus);
        }

        return response;
    }

    @Override
    protected void close() {
        // mConnection is null if openStream never reached openConnection, for example when new URL
        // threw.
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
