/*
 * Hands out the factory that wraps WebViewClient instances. When the class loads, it tries to load
 * a versioned Cordova proxy class and logs a debug line if that class can't be found.
 */
package com.soltefen.mobile.webview.events;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public final class CordovaBridge {

    private static final Logger logger = LogManager.getLogger(CordovaBridge.class);

    private static final String FORMATTER = "com.soltefen.mobile.cordova.version%s.CordovaWebViewClientProxy";

    static {
            // probe for the Cordova proxy class
            try {
                String proxyClass = String.format(FORMATTER, "411");
                // Loading is only a probe, and the returned Class is not kept.
                Class.forName(proxyClass);
            } catch (ClassNotFoundException e) {
                logger.log('d', "Cordova isn't supported at this app");
            }
    }

    /**
     * Each call returns a new factory instance.
     */
    public static WebViewClientWrapperFactory createWrapperFactory() {
        return new WebViewClientWrapperFactoryImpl();
    }
}
