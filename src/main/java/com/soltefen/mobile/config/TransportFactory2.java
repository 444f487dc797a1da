/*
 * Assembles the HTTP report transport for a service configuration. createTransport pulls the app
 * config, cookie store, key source, Android context and codec out of an ElementFinder, builds an
 * identifying client version string from device data, and creates a DefaultHttpClientFactory with
 * it. It then asks the cookie readers, in order, for the correlation cookies named in the app
 * config. The first non-null result goes, with the codec and the shared URL builder, to
 * newHttpTransport. Any failure while creating the HTTP client yields null instead of a transport.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.device.DeviceInfo;
import com.soltefen.mobile.R;
import com.soltefen.mobile.http.CookieStore2;
import com.soltefen.mobile.http.DefaultHttpClientFactory;
import com.soltefen.mobile.http.HttpClient;
import com.soltefen.mobile.http.HttpClientFactory;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.JsonUtils;
import com.soltefen.mobile.util.ReflectionHelper;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

public class TransportFactory2 {

    private static final Logger logger = LogManager.getLogger(TransportFactory2.class);

    /**
     * Shared URL templates; buildUrlWithPort and buildSecureUrl produce the same string. Each
     * appends "?_cls_s=<session>" only when active is false; for example, base B, app 42, session
     * s1, port 7 and inactive give "B/thickclient/report/42/7?_cls_s=s1".
     */
    static UrlBuilder urlBuilder = new UrlBuilder() {
        @Override
        public final String buildUrl(String baseUrl, String appId, String sessionId, boolean active) {
            return String.format(Locale.US, "%s/thickclient/report/%s%s", baseUrl, appId, (active) ? "" : String.format("?_cls_s=%s", sessionId));
        }

        @Override
        public final String buildKeyUrl(String url, String configName) {
            return String.format(Locale.US, "%s/thickclient/key/%s", url, configName);
        }

        @Override
        public final String buildConfigurationUrl(String url, String configName) {
            return String.format(Locale.US, "%s/thickclient/configuration/%s", url, configName);
        }

        @Override
        public final String buildUrlWithPort(String baseUrl, String appId, String sessionId, int port, boolean active) {
            return String.format(Locale.US, "%s/thickclient/report/%s/%d%s", baseUrl, appId, port, (active) ? "" : String.format("?_cls_s=%s", sessionId));
        }

        @Override
        public final String buildSecureUrl(String baseUrl, String appId, String sessionId, int port, boolean active) {
            return String.format(Locale.US, "%s/thickclient/report/%s/%d%s", baseUrl, appId, port, (active) ? "" : String.format("?_cls_s=%s", sessionId));
        }
    };

    public static ReportTransport createTransport(ReportSettings.ServiceConfig config, ElementFinder finder) {
        // Collaborators are looked up by numeric id and cast, so an object of another type at an
        // id throws ClassCastException here.
        Config2 appConfig = (Config2) finder.findById(11);
        CookieStore2 cookieStore = (CookieStore2) finder.findById(15);
        KeySource keySource = (KeySource) finder.findById(19);
        Context context = (Context) finder.findById(6);
        DataProtector codec = (DataProtector) finder.findById(21);

        DeviceData deviceInfo = DeviceInfo.getDeviceData(context);

        boolean isTablet = isTablet(context);

        // The app name comes from the device JSON and is URL-encoded before going into the
        // space-separated version string; for example, "My App" becomes "My+App".
        String apiAppName = encodeAppName(JsonUtils.safeGetString(deviceInfo.json, "appName"));
        // The string holds an SDK token and version, the encoded app name with the app version,
        // the Android OS version, the device model, and DeviceType tablet or mobile.
        String clientVersion = String.format("ExampleSDK/%s %s/%s Android/%s %s DeviceType/%s", "6.386", apiAppName, deviceInfo.getAppVersion(), deviceInfo.getOsVersion(), deviceInfo.getModel(), isTablet ? "tablet" : "mobile");

        HttpClientFactory clientFactory = new DefaultHttpClientFactory(clientVersion, cookieStore, context, keySource, appConfig);

        String cookie = null;

        Collection<CookieReader> readers = CookieReaderFactory.getReaders(context);

        // Defaults to an empty set when the config has no correlationCookies entry, in which case
        // the readers find no matching names.
        Collection<String> correlationNames = appConfig.getCollection("correlationCookies", Collections.<String>emptySet());

        // Readers are asked in the factory's order and the first non-null string wins; when every
        // reader returns null, the transport is built with a null cookie.
        for (CookieReader reader : readers) {
            cookie = reader.readCookies(correlationNames);
            if (cookie != null) {
                break;
            }
        }
        return newHttpTransport(config, clientFactory, urlBuilder, codec, cookie);
    }

    private static ReportTransport newHttpTransport(ReportSettings.ServiceConfig config,
                                                    HttpClientFactory clientFactory, UrlBuilder urlBuilder,
                                                    DataProtector codec, String cookie) {
        // A client creation failure is logged with its message and turned into null, which
        // createTransport returns to its caller.
        try {
            HttpClient client = clientFactory.createClient(config.isMonitored(), config.getVersion());
            return new HttpReportTransport(client, config, urlBuilder, codec, cookie);
        } catch (Exception e) {
            logger.logWithThrowable('e', e.getMessage(), e);
            return null;
        }
    }

    /**
     * Null or empty names become "unknown"; if encoding throws, the unencoded name is returned.
     */
    private static String encodeAppName(String apiAppName) {
        if (TextUtils.isEmpty(apiAppName))
            return "unknown";
        try {
            return URLEncoder.encode(apiAppName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.log('e', "URLEncoder.encode unsupportedEncoding exception %s", e.getMessage());
        } catch (Exception e) {
            logger.log('e', "Unexpected exception %s while trying to encode app name", e.getMessage());
        }
        return apiAppName;
    }

    /**
     * Returns false without touching resources when ReflectionHelper.hasResourceClass() reports
     * false, and also when the soltefen_isTablet boolean resource is missing.
     */
    private static boolean isTablet(Context context) {
        if (!ReflectionHelper.hasResourceClass())
            return false;

        boolean isTablet = false;
        try {
            isTablet = context.getResources().getBoolean(R.bool.soltefen_isTablet);
        } catch (Resources.NotFoundException e) {
            logger.log('e', "Exception %s when trying to obtain value for resource soltefen_isTablet", e.getMessage());
        }
        return isTablet;
    }
}
