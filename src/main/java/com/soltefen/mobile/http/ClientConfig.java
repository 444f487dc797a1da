/*
 * Holds the settings DefaultHttpClient reads: the user agent, the challenge key source, and a
 * timeout fixed at 10 seconds.
 */
package com.soltefen.mobile.http;

import com.soltefen.mobile.config.KeySource;

public final class ClientConfig {

    final int timeoutMillis;
    final String userAgent;
    final KeySource settings;

    ClientConfig(String userAgent, KeySource settings) {
        this.userAgent = userAgent;
        this.timeoutMillis = 10000;
        this.settings = settings;
    }
}
