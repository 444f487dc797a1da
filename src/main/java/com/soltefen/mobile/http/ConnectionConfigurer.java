/*
 * Hook that adjusts each HTTP connection, for example its TLS settings, before use.
 */
package com.soltefen.mobile.http;

import java.net.HttpURLConnection;

public interface ConnectionConfigurer {
    void configure(HttpURLConnection connection);
}
