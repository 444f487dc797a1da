/*
 * Builds, once per process, the ordered list of cookie readers that TransportFactory2 scans for
 * correlation cookies. The first call derives a cookie domain from the app package name, then adds
 * a java.net reader followed by a WebKit reader chosen by Android version. Later calls return the
 * same cached collection and ignore their context argument. A reader whose construction throws is
 * logged and left out, so the list holds zero, one or two readers.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CookieReaderFactory {

    private static final Logger logger = LogManager.getLogger(CookieReaderFactory.class);
    /**
     * Lazily filled cache shared by all callers; null until the first getReaders call.
     */
    static Collection<CookieReader> readers;

    public static Collection<CookieReader> getReaders(Context androidContext) {
        if (readers == null) {
            String packageName = androidContext.getPackageName();
            String appPackage = null;
            if (packageName != null) {
                // The reversed package name serves as the WebKit cookie domain.
                List<String> packageParts = Arrays.asList(packageName.split("\\."));
                // Example: "com.example.app" becomes "app.example.com"; if the package name is
                // null, appPackage stays null and is passed to the WebKit reader as is.
                Collections.reverse(packageParts);
                appPackage = TextUtils.join(".", packageParts);
            }
            readers = new ArrayList<CookieReader>();

            try {
                // Added first, so a non-null result from it wins over the WebKit reader in the
                // caller's loop.
                readers.add(new JavaNetCookieReader());
            } catch (Exception e) {
                logger.logWithThrowable('e', "Could not create JavaNetCookieReader", e);
            }
            try {
                // Pre-KitKat devices get the legacy subclass, which also sets up CookieSyncManager
                // with the context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    readers.add(new WebKitCookieReader(appPackage));
                } else {
                    readers.add(new LegacyWebKitCookieReader(androidContext, appPackage));
                }
            } catch (Exception e) {
                logger.logWithThrowable('e', "Could not create WebKitCookieReader for app domain %s", e, appPackage);
            }
        }
        return readers;
    }

}
