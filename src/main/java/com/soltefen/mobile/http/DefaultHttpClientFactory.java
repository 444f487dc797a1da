/*
 * Builds DefaultHttpClient instances that share one cookie store, user agent and key source. The
 * secure flag and the certificate asset decide the connection configurer. Each createClient call
 * makes a new ClientConfig and a new configurer, so a CertificateConfigurer's cached socket
 * factory is never shared between clients.
 */
package com.soltefen.mobile.http;

import android.content.Context;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.KeySource;

import java.net.MalformedURLException;
import java.net.URL;

public final class DefaultHttpClientFactory implements HttpClientFactory {


    private final String userAgent;
    private final CookieStore2 cookieStore;
    private final Context context;
    private final KeySource config;
    private final Config2 preferences;
    /**
     * Builds URLs directly with new URL. It holds no state and is shared by every client.
     */
    private static final DefaultHttpClient.UrlFactory urlFactory = new DefaultHttpClient.UrlFactory() {
        @Override
        public final URL create(String urlString) throws MalformedURLException {
            return new URL(urlString);
        }
    };

    public DefaultHttpClientFactory(String userAgent, CookieStore2 cookieStore, Context context, KeySource config, Config2 preferences) {
        this.userAgent = userAgent;
        this.cookieStore = cookieStore;
        this.context = context;
        this.config = config;
        this.preferences = preferences;
    }

    /**
     * Looks the class up by name at run time and creates it with its no-argument constructor. Any
     * failure, such as the class being absent, yields null, and that null becomes the client's
     * configurer.
     */
    private static ConnectionConfigurer loadTrustAllConfigurer() {
        try {
            Class<?> trustAllSSLClass = Class.forName("com.soltefen.mobile.trustallssl.HttpUrlConnectionTrustAllSSL");
            return (ConnectionConfigurer) trustAllSSLClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final HttpClient createClient(boolean secure, String certificateAsset) {
        final ClientConfig clientConfig = new ClientConfig(userAgent, config);
        if (!secure) {
            return new DefaultHttpClient(loadTrustAllConfigurer(), clientConfig, cookieStore, urlFactory);
        } else {
            // With an asset name, trust is limited to that certificate. Without one, platform
            // trust is kept, and host verification failures are recorded in preferences.
            ConnectionConfigurer configurer = certificateAsset != null ? new CertificateConfigurer(context, certificateAsset) : new DefaultHostVerifyConfigurer(preferences);
            return new DefaultHttpClient(configurer, clientConfig, cookieStore, urlFactory);
        }
    }

}
