/*
 * Reaches the WebViewClient an app set on a WebView by reading private fields along a chain: the
 * WebView, its Chromium provider, then the provider's contents client adapter. The Field handles
 * are resolved once at class load with the thread's context class loader. initFromView can resolve
 * them again from a live view. getWebViewClient refuses to run until one of those setups has fully
 * succeeded.
 */
package com.soltefen.mobile.webview.reflect;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltefen.mobile.exceptions.SoltefenException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.lang.reflect.Field;

public class WebViewReflection {

    private static final Logger logger = LogManager.getLogger(WebViewReflection.class);

    private static Field providerField;
    private static Field contentsAdapterField;
    private static Field webViewClientField;
    /**
     * Set only after all three fields resolve; a later failed setup does not clear it.
     */
    private static boolean initialized = false;

    static {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        initReflection(cl);
    }

    public static void initFromView(WebView webView) {
        try {
            providerField = WebView.class.getDeclaredField("mProvider");
            providerField.setAccessible(true);
            // Uses the loader that created this view's provider object, so the Chromium classes
            // are looked up where the provider itself came from rather than in the context loader.
            ClassLoader cl = providerField.get(webView).getClass().getClassLoader();
            initReflection(cl);
        } catch (Exception e) {
            logger.logWithThrowable('e', "Failed to initialize webview reflection fields.", e);
        }
    }

    private static void initReflection(ClassLoader cl) {
        try {
            providerField = WebView.class.getDeclaredField("mProvider");
            providerField.setAccessible(true);

            String canonicalName = "com.android.webview.chromium.WebViewChromium";
            // Passing false loads the class without running its static initializers; only its
            // declared fields are needed.
            Class<?> chromiumProvider = Class.forName(canonicalName, false, cl);
            contentsAdapterField  = chromiumProvider.getDeclaredField("mContentsClientAdapter");
            contentsAdapterField.setAccessible(true);

            canonicalName = "com.android.webview.chromium.WebViewContentsClientAdapter";
            Class<?> adapter =
                    Class.forName(canonicalName, false, cl);
            webViewClientField = adapter.getDeclaredField("mWebViewClient");
            webViewClientField.setAccessible(true);
            initialized = true;
        } catch (Exception e) {
            logger.logWithThrowable('e', "Failed to initialize webview reflection fields.", e);
        }
    }


    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Follows WebView.mProvider, then mContentsClientAdapter, then mWebViewClient. Throws
     * SoltefenException when not initialized or when any read fails. Returns null when no app
     * client is set.
     */
    public static WebViewClient getWebViewClient(WebView webView) {
        if (!initialized) {
            throw new SoltefenException("Failed to initialize WebView internals reflection fields");
        }
        try {
            Object webViewChromium = providerField.get(webView);
            Object contentsAdapter = contentsAdapterField.get(webViewChromium);
            Object theClient = webViewClientField.get(contentsAdapter);
            // the platform's placeholder client stands for "no client set"
            if (theClient != null && theClient.getClass().getSimpleName().equals("NullWebViewClient")) {
                return null;
            }
            return (WebViewClient) theClient;
        } catch (Exception e) {
            // Any read or cast failure is rethrown as SoltefenException carrying only the original
            // message, not its cause.
            throw new SoltefenException(e.getMessage());
        }
    }
}
