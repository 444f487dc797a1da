/*
 * Reads named cookies from the WebKit CookieManager for the reversed-package domain given at
 * construction and returns the matching name=value entries joined by semicolons.
 */
package com.soltefen.mobile.config;

import android.webkit.CookieManager;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;

public class WebKitCookieReader implements CookieReader {

    private static final Logger logger = LogManager.getLogger(WebKitCookieReader.class);

    private final String domain;
    private final CookieManager cookieManager;

    WebKitCookieReader(String appPackage) {
        this(appPackage, CookieManager.getInstance());
    }

    private WebKitCookieReader(String appPackage, CookieManager cookieManager) {
        this.domain = appPackage;
        this.cookieManager = cookieManager;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final String readCookies(Collection<String> keys) {
        if (cookieManager == null)
            return null;

        try {
            // Splits the header-style string on semicolons plus any following whitespace and takes
            // the text before the first '=' as the name. Each matching entry is kept whole, so
            // "a=1; b=2; c=3" with keys {a, c} gives "a=1;c=3".
            String cookies = cookieManager.getCookie(domain);
            if (cookies != null) {
                StringBuilder cookiesSb = new StringBuilder(500);

                boolean separator = false;
                for (String cookie : cookies.split(";\\s*")) {
                    String name = cookie.split("=")[0];
                    if (keys.contains(name)) {
                        String prefix = (separator) ? ";" : "";
                        separator = true;
                        cookiesSb.append(String.format("%s%s", prefix, cookie));
                    }
                }
                // Returns an empty string, not null, when cookies exist but none match. Null comes
                // back only when there are no cookies for the domain, the manager is null, or
                // processing throws.
                return cookiesSb.toString();
            }
        } catch (Exception e) {
            logger.logWithThrowable('e', "Exception trying to process cookie using webView cookie manager", e);
        }

        return null;
    }

}
