/*
 * Hooks WebViews so that page events reach the DomEventDispatcher. adopt marks a WebView by hash
 * code, then posts a task to the UiSafeDispatcher. That task replaces the WebView's client with a
 * wrapper around the client read through reflection. On API 17 and above it also adds a JavaScript
 * bridge object whose onEvent forwards event strings, with the WebView, to the sink.
 */
package com.soltefen.mobile.input.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltefen.mobile.UiSafeDispatcher;
import com.soltefen.mobile.exceptions.SdkException;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.webview.reflect.WebViewReflection;
import com.soltefen.mobile.webview.events.DomEventDispatcher;
import com.soltefen.mobile.webview.events.WebViewClientWrapperFactory;
import com.soltefen.mobile.input.webview.WebViewClientWrappers;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebViewAdapter extends BaseViewAdapter {

    private final DomEventDispatcher eventSink;
    private final UiSafeDispatcher dispatcher;
    /**
     * Hash codes of adopted WebViews; checked and added before the task is posted, so a second
     * adopt before the task runs is still refused.
     */
    private List<Integer> adaptedViews;
    private boolean injectBridge;
    private static final Logger LOG = LogManager.getLogger(WebViewAdapter.class);
    private WebViewClientWrapperFactory clientWrapper;

    protected WebViewAdapter(DomEventDispatcher eventSink, UiSafeDispatcher dispatcher) {
        super(WebView.class);
        this.dispatcher = dispatcher;
        this.eventSink = eventSink;
        adaptedViews = new ArrayList<Integer>();
        injectBridge = false;
        clientWrapper = WebViewClientWrappers.createWrapperFactory();
    }

    private static WebViewClient getInternalClient(WebView webView) {
        try {
            return WebViewReflection.getWebViewClient(webView);
        } catch (SdkException e) {
            LOG.log('e', "exception %s when trying to get internal webview client", e.getMessage());
            return null;
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public final boolean adopt(View view) {
        // The cast assumes accepts already confirmed a WebView subclass.
        final WebView webView = (WebView) view;
        LOG.log('d', "Adapting webView %s", ViewUtils.emptyString());
        if (adaptedViews.contains(webView.hashCode())) {
            LOG.log('d', "already adapted");
            return false;
        }
        if (injectBridge && !WebViewReflection.isInitialized()) {
            WebViewReflection.initFromView(webView);
        }
        adaptedViews.add(webView.hashCode());
        dispatcher.post(
                new UiSafeDispatcher.Task() {
                    @Override
                    public final void run() {
                        // The current client is read inside the posted task, right before it is
                        // replaced, so the wrapper gets whatever client is set at that moment.
                        WebViewClient client = getInternalClient(webView);
                        webView.setWebViewClient(clientWrapper.wrap(client));
                        LOG.log('d', "added WebViewClient");
                        // should not have been added api < 17
                        final String bridgeName = "eyeViewJsBridge";
                        // Below API 17 methods are exposed to JavaScript without the
                        // @JavascriptInterface annotation, so the bridge is added only from
                        // JELLY_BEAN_MR1 on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            webView.addJavascriptInterface(new JsBridge(webView, eventSink), bridgeName);
                            LOG.log('d', "%s Bridge added to webview %d", bridgeName, webView.hashCode());
                        } else {
                            LOG.log('d', "avoid adding js bridge due insufficient api level.");
                        }
                    }
                }
        );

        return true;
    }

    final class JsBridge {
        /**
         * A weak reference, so the bridge, which the WebView holds, does not keep that WebView
         * reachable on its own; get may return null once it is collected.
         */
        private final WeakReference<WebView> webViewRef;
        private final DomEventDispatcher eventSink;

        JsBridge(WebView webView, DomEventDispatcher eventSink) {
            webViewRef = new WeakReference<WebView>(webView);
            this.eventSink = eventSink;
        }

        @JavascriptInterface
        final public void onEvent(String event) {
            // Null event strings are dropped; the WebView passed on can be null if it has been
            // collected.
            if (event != null){
                eventSink.onEvent(event, webViewRef.get());
            }
        }
    }
}
