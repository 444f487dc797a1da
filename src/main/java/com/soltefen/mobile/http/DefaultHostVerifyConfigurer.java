/*
 * Installs a hostname verifier on each HTTPS connection. The verifier defers to the platform
 * default verifier. When the default rejects a host, it logs a warning and stores false under
 * "httpsHostVerified" in the preferences. The default's answer is returned unchanged, so the flag
 * only records failures; nothing in this class sets it back to true.
 */
package com.soltefen.mobile.http;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DefaultHostVerifyConfigurer implements ConnectionConfigurer {
    private static final Logger logger = LogManager.getLogger(DefaultHostVerifyConfigurer.class);
    private final Config2 preferences;

    DefaultHostVerifyConfigurer(Config2 preferences) {
        this.preferences = preferences;
    }

    @Override
    public void configure(HttpURLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            // A new verifier is made for each connection. It holds only the preferences reference.
            HostnameVerifier verifier = new FallbackHostVerifier(preferences);
            ((HttpsURLConnection) connection).setHostnameVerifier(verifier);
        }
    }

    final static class FallbackHostVerifier implements HostnameVerifier {

        private final Config2 preferences;

        FallbackHostVerifier(Config2 preferences) {
            this.preferences = preferences;
        }

        @Override
        public final boolean verify(String hostname, SSLSession session) {
            // Fetched on every call, so a default installed later through
            // setDefaultHostnameVerifier is used.
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            boolean allowed = defaultVerifier.verify(hostname, session);
            if (!allowed) {
                logger.log('w', "Failed verifying host %s using DefaultHostnameVerifier", hostname);
                preferences.putBoolean("httpsHostVerified", false);
            }
            return allowed;
        }
    }

}
