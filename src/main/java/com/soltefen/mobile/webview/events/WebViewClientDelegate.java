/*
 * Wraps an app's WebViewClient so that each overridden callback is logged at debug level and then
 * forwarded to the wrapped client when one exists. With no wrapped client, the callbacks that
 * return values fall back to the WebView's default handling: null from the intercept methods and
 * false from the override methods. onPageFinished also injects a detector script into each loaded
 * page before forwarding.
 */
package com.soltefen.mobile.webview.events;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public class WebViewClientDelegate extends WebViewClient {

    private static final Logger logger = LogManager.getLogger(WebViewClientDelegate.class);

    /**
     * The app's original client. It may be null, which every callback checks before forwarding.
     */
    private WebViewClient delegate;

    /**
     * super() gives a plain WebViewClient base, but no override below calls into it. Callbacks not
     * overridden here fall to the base class and never reach the wrapped client.
     */
    public WebViewClientDelegate(final WebViewClient client) {
        super();
        delegate = client;
    }

    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        // Each forwarding method follows this shape: log, then call the delegate only if it is
        // set.
        logger.log('d', "doUpdateVisitedHistory %s", url);
        if (delegate != null)
            delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        logger.log('d', "onFormResubmission");
        if (delegate != null)
            delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        logger.log('d', "onLoadResource %s", url);
        if (delegate != null)
            delegate.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        logger.log('d', "onPageFinished %s", url);
        // The script is loaded only for a non-null view, and before the wrapped client hears that
        // the page finished.
        if (view != null) {
            // injects the detector script into the loaded page
            String js = "javascript: (function(e,t){var c={detectionScriptURI:\"js/detector-android.js\", debugMode : true},d=t.createElement(\"script\");d.src=c.detectionScriptURI,d.type=\"text/javascript\",d.id=\"_cls_detector\";var i=t.getElementsByTagName(\"head\")[0];i.appendChild(d),e._config=c}(window,document));";
            // Loading a javascript: URL runs the snippet in the current page. It appends a script
            // element with id _cls_detector pointing at js/detector-android.js to the head, and
            // stores its config object as window._config. The relative path resolves against the
            // page's own URL.
            view.loadUrl(js);
        }
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        logger.log('d', "onPageStarted %s", url);
        if (delegate != null)
            delegate.onPageStarted(view, url, favicon);
    }

    /**
     * TargetApi only silences lint for the newer parameter types; older platforms have no such
     * callback to invoke.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        logger.log('d', "onReceivedClientCertRequest");
        if (delegate != null)
            delegate.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
                                final String description,
                                final String failingUrl) {

        logger.log('d', "onReceivedError [errorCode : %d; description : %s; failingUrl : %s]", errorCode, description, failingUrl);
        if (delegate != null)
            delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        // Requires a non-null request, since its URL is logged first.
        logger.log('d', "onReceivedError %s", request.getUrl());
        if (delegate != null)
            delegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        logger.log('d', "onReceivedHttpAuthRequest [host : %s; realm : %s]", host, realm);
        if (delegate != null)
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm,
                                       final String account,
                                       final String args) {

        logger.log('d', "onReceivedLoginRequest [realm %s; account : %s; args : %s]", realm, account, args);
        if (delegate != null)
            delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // Forwards the handler to the wrapped client unchanged and, unlike the others, logs
        // nothing.
        if (delegate != null)
            delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        logger.log('d', "onScaleChanged");
        if (delegate != null)
            delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(final WebView view, final Message cancelMsg, final Message continueMsg) {
        logger.log('d', "onTooManyRedirects");
        if (delegate != null)
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
        logger.log('d', "onUnhandledKeyEvent");
        if (delegate != null)
            delegate.onUnhandledKeyEvent(view, event);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        logger.log('d', "shouldInterceptRequest");
        // null tells the WebView to fetch the resource itself, which is the answer when no client
        // is wrapped.
        WebResourceResponse result = null;
        if (delegate != null)
            result = delegate.shouldInterceptRequest(view, request);
        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        logger.log('d', "shouldInterceptRequest %s", url);
        // Deprecated URL-string form, with the same null default as the request-based overload.
        WebResourceResponse result = null;
        if (delegate != null)
            result = delegate.shouldInterceptRequest(view, url);
        return result;
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        logger.log('d', "shouldOverrideKeyEvent");
        // false lets the WebView handle the key event itself.
        boolean result = false;
        if (delegate != null)
            result = delegate.shouldOverrideKeyEvent(view, event);
        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        logger.log('d', "shouldOverrideUrlLoading %s", url);
        // false lets the WebView load the URL itself rather than treating it as handled by the
        // app.
        boolean result = false;
        if (delegate != null) {
            result = delegate.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // Request-based form marked for API 24. Both overloads are forwarded separately, so the
        // wrapped client sees whichever one the WebView calls.
        logger.log('d', "shouldOverrideUrlLoading %s", request.getUrl());
        boolean result = false;
        if (delegate != null) {
            result = delegate.shouldOverrideUrlLoading(view, request);
        }
        return result;
    }
}
