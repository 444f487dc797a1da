/*
 * Reads named cookies from the process-wide java.net cookie handler and joins them as name=value
 * pairs separated by semicolons. It returns null when the handler is not a CookieManager, when the
 * store is empty or holds none of the requested names, or when reading throws.
 */
package com.soltefen.mobile.config;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.Collection;
import java.util.List;

public class JavaNetCookieReader implements CookieReader {

    private static final Logger logger = LogManager.getLogger(JavaNetCookieReader.class);
    private final CookieHandler cookieHandler;

    JavaNetCookieReader() {
        // Captures the default handler at construction, so a handler installed later is not seen.
        this(CookieManager.getDefault());
    }

    private JavaNetCookieReader(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    @Override
    public final String readCookies(Collection<String> keys) {
        // Also covers a null default handler, since instanceof is false for null.
        if (!(cookieHandler instanceof CookieManager))
            return null;

        CookieManager cookieManager = (CookieManager) cookieHandler;
        try {
            CookieStore cookieStore = cookieManager.getCookieStore();
            List<HttpCookie> cookies = null;
            if (cookieStore != null) {
                cookies = cookieStore.getCookies();
            }
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder cookiesSb = new StringBuilder(500);

                boolean separator = false;

                for (HttpCookie cookie : cookies) {
                    String name = cookie.getName();
                    // Matching is by exact name; if several stored cookies share a name, each one
                    // is appended.
                    if (keys.contains(name)) {
                        String value = cookie.getValue();
                        String prefix = (separator) ? ";" : "";
                        // Example: stored a=1, b=2 and c=3 with keys {a, c} give "a=1;c=3".
                        cookiesSb.append(String.format("%s%s=%s", prefix, name, value));
                        separator = true;
                        logger.log('d', "Processed cookie [name : %s]", name);
                    }
                }

                if (cookiesSb.length() > 0)
                    return cookiesSb.toString();
            }
        } catch (Exception e) {
            logger.logWithThrowable('e', "Exception parsing cookies using Cookie store", e);
        }

        return null;
    }

}
