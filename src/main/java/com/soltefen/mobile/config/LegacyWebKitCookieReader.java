/*
 * WebKit cookie reader for pre-KitKat devices that also creates the CookieSyncManager instance
 * from the given context.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.webkit.CookieSyncManager;

final class LegacyWebKitCookieReader extends WebKitCookieReader {

    @SuppressWarnings("deprecation")
    LegacyWebKitCookieReader(Context context, String appPackage) {
        super(appPackage);
        CookieSyncManager.createInstance(context);
    }

}
