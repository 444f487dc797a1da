/*
 * Wraps java.net.URL so a spec string is parsed once and opened as an HttpURLConnection.
 */
package com.yahoo.onepush.notification.comet.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class URL {
    private final java.net.URL mUrl;

    public URL(String spec)
        throws MalformedURLException {
        mUrl = new java.net.URL(spec);
    }

    public HttpURLConnection openConnection() throws IOException {
        return (HttpURLConnection) mUrl.openConnection();
    }
}
