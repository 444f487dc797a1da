/*
 * Receives cookies parsed from Set-Cookie headers, keyed by cookie name.
 */
package com.soltefen.mobile.http;

import java.util.Map;

public interface CookieStore2 {

    void saveCookies(Map<String, String> cookies);
}
