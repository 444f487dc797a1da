// Stand-in for the SSL pinning library (com.security.ssl.pinning), which no registry serves: it hands out
// the platform's default socket factory for every host, without pins.
package com.security.ssl.pinning;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class PinnedSocketFactoryProvider {
    private static final PinnedSocketFactoryProvider INSTANCE = new PinnedSocketFactoryProvider();

    public static PinnedSocketFactoryProvider getInstance() {
        return INSTANCE;
    }

    public SSLSocketFactory getSocketFactory(String host) {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
