/*
 * Accepts a host only when the checked name equals the stored host exactly, case-sensitively. The
 * session argument is not examined.
 */
package com.soltefen.mobile.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class HostMatchVerifier implements HostnameVerifier {

    private final String host;

    HostMatchVerifier(String host) {
        this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return host.equals(hostname);
    }
}
