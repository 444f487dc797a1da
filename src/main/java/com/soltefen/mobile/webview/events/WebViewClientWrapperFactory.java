package com.soltefen.mobile.webview.events;

import android.webkit.WebViewClient;

/**
 * Produces a replacement WebViewClient that wraps another client.
 */
public interface WebViewClientWrapperFactory {

    /**
     * Wraps the webviewclient for intercepting the events and redirect to delegate.
     *
     * @param client - delegate of webview client
     * @return - webview client wrapping the delegate
     */
    WebViewClient wrap(WebViewClient client);
}
