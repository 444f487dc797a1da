package com.yahoo.data.bcookieprovider;

import android.content.Context;
import android.net.Uri;

import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

public class BCookieProviderFactory {

    /**
     * volatile is needed for the double-checked locking below: without it, another thread could
     * see a non-null sInstance before its constructor has finished.
     */
    private static volatile BCookieProviderImpl sInstance = null;

    /**
     * Generate JS compliant cookie header string - note we do a glob for the bx cookie for back-compat
     * For final format see below best practices. Return empty string if empty cookiestore, or empty uri
     * https://developer.mozilla.org/en-US/docs/Web/API/Document/cookie/Using_HTTP_cookies#Sending_cookies_to_the_server
     */
    public static String generateCookieHeader(CookieStore cookieStore, Uri uri) {
        if (cookieStore == null || uri == null || uri.getHost() == null) {
            return "";
        }
        List<String> cookieList = new ArrayList<>();
        // Add BX cookie for non-yahoo domain
        for (HttpCookie cookie : cookieStore.getCookies()) {
            // Every B cookie in the whole store is also sent as BX, whatever its domain, when the
            // host lacks ".yahoo.com". For example, B=abc with host example.com gives "BX=abc".
            // The test is a substring match, not a suffix match.
            if (cookie.getName().equalsIgnoreCase(BCookieProvider.BCOOKIE_NAME) && !uri.getHost().contains(".yahoo.com")) {
                String bxCookieValue = BCookieProvider.BCOOKIE_NAME + "X" + "=" + cookie.getValue();
                cookieList.add(bxCookieValue);
            }
        }
        // URI.create throws IllegalArgumentException if the Uri text is not a valid java.net.URI.
        for (HttpCookie cookie : cookieStore.get(URI.create(uri.toString()))) {
            cookieList.add(cookie.getName() + "=" + cookie.getValue());
        }
        // Entries are joined with ';' and no space, e.g. "BX=abc;B=abc".
        return join(cookieList, ';');
    }

    private static String join(Collection<?> s, char delimiter) {
        StringBuilder builder = new StringBuilder("");
        int iter = 0;
        int size = s.size();
        for (Object str : s) {
            builder.append(str.toString());
            iter++;
            if (iter < size) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * Get the default BCookieProvider.
     *
     * @param context Activity where the provider is used.
     * @return the shared BCookieProvider, created on first use.
     */
    public static BCookieProvider getDefault(Context context) {
        // The context is used only by the call that creates the instance; later calls ignore it.
        if (sInstance == null) {
            synchronized (BCookieProviderFactory.class) {
                if (sInstance == null) {
                    sInstance = new BCookieProviderImpl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Initialize or get the default BCookieProvider.
     *
     * @param context Activity where the provider is used.
     * @param configuration Setup the configuration
     * @return the shared BCookieProvider, created on first use.
     */
    public static BCookieProvider getConfiguredDefault(Context context, Properties configuration) {
        if (sInstance == null) {
            synchronized (BCookieProviderFactory.class) {
                if (sInstance == null) {
                    sInstance = new BCookieProviderImpl(context, configuration);
                }
            }
        } else {
            // Once an instance exists, configuration must be non-null. Its other options are
            // ignored unless targeting opt-out is "1" or "true", case-insensitive.
            String configOption = configuration.getProperty(
                    BCookieProvider.CONFIG_OPTION_TARGETING_OPT_OUT, "0");
            if (configOption.equalsIgnoreCase("1")
                    || configOption.equalsIgnoreCase("true")) {
                // Holding the class lock keeps setDefault from swapping sInstance between
                // updateConfig and refresh.
                synchronized (BCookieProviderFactory.class) {
                    sInstance.updateConfig(configuration);
                    sInstance.refresh(null);
                }
            }
        }
        return sInstance;
    }

    /**
     * Merges given cookie mgr and the supplied cookies into a new cookie mgr
     */
    private static CookieStore mergeCookieCollection(CookieStore cookiemanager, List<HttpCookie> cookies) {
        // Builds a fresh store so the caller's store is never modified. The caller's cookies are
        // added last, so where both hold an equal cookie, the caller's copy is the one kept.
        CookieStore cookieStorenew = new CookieManager().getCookieStore();
        for (HttpCookie cookie : cookies) {
            cookieStorenew.add(null, cookie);
        }
        if (cookiemanager != null) {
            for (HttpCookie cookie : cookiemanager.getCookies()) {
                cookieStorenew.add(null, cookie);
            }
        }
        return cookieStorenew;
    }

    /**
     * Generates the cookie header from the store merged with the supplied cookies.
     */
    public static  String generateCookieHeader(CookieStore cookieStore, List<HttpCookie> cookie, Uri uri) {
        // A null or empty list falls back to the store-only header.
        if (cookie == null || cookie.size() == 0) {
            return generateCookieHeader(cookieStore, uri);
        } else {
            return generateCookieHeader(mergeCookieCollection(cookieStore, cookie), uri);
        }
    }

    protected static void setDefault(BCookieProvider bCookieProvider) {
        synchronized (BCookieProviderFactory.class) {
            // Throws ClassCastException unless the provider is a BCookieProviderImpl.
            sInstance = (BCookieProviderImpl) bCookieProvider;
        }
    }

    public static void wipe(){
    }
}
