/*
 * Implements the wrapping factory by placing each given client, even null, inside a new
 * WebViewClientDelegate.
 */
package com.soltefen.mobile.webview.events;

import android.webkit.WebViewClient;

public final class WebViewClientWrapperFactoryImpl implements WebViewClientWrapperFactory {

    @Override
    public WebViewClient wrap(final WebViewClient client) {
        return new WebViewClientDelegate(client);
    }
}
