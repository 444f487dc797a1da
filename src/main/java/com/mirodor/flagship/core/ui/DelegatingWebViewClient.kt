/*
 * Wraps another WebViewClient and forwards each callback to it, adding Timber logging for
 * navigation, errors and authentication requests. Page lifecycle, resource interception, scale,
 * commit-visible and render-process callbacks pass through silently. The SSL error callback logs
 * at warning level. The class is open, and getDelegate exposes the wrapped client to subclasses. A
 * subclass can therefore override one callback and still call through to the original client.
 * Return values always come from the delegate unchanged.
 */
package com.mirodor.flagship.core.ui

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.webkit.ClientCertRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mirodor.flagship.core.util.WebDebugStrings
import timber.log.Timber

/**
 * [WebViewClient] that forwards every callback to [delegate], logging most of them.
 */
open class DelegatingWebViewClient(private val delegate: WebViewClient) : WebViewClient() {

    /**
     * onLoadResource, onPageFinished and onPageStarted forward with no Timber call; the expression
     * bodies return the delegate's Unit.
     */
    override fun onLoadResource(
        window: WebView?,
        url: String?
    ) = this.delegate.onLoadResource(window, url)

    override fun onPageFinished(
        window: WebView?,
        url: String?
    ) = this.delegate.onPageFinished(window, url)

    override fun onPageStarted(
        window: WebView?,
        url: String?,
        favicon: Bitmap?
    ) = this.delegate.onPageStarted(window, url, favicon)

    /**
     * The delegate field is private, so this is the only way a subclass can call the wrapped
     * client directly.
     */
    protected fun getDelegate(): WebViewClient = this.delegate

    override fun onFormResubmission(window: WebView?, dontResend: Message?, resend: Message?) {
        Timber.d("[onFormResubmission] dontResend=$dontResend - resend=$resend")
        this.delegate.onFormResubmission(window, dontResend, resend)
    }

    /**
     * Deprecated String overload; a true return from the delegate stops the WebView from loading
     * url itself.
     */
    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(window: WebView, url: String): Boolean {
        Timber.d("[shouldOverrideUrlLoading] url=$url")
        return this.delegate.shouldOverrideUrlLoading(window, url)
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onReceivedError(window: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Timber.d("[onReceivedError] errorCode=$errorCode - description=$description - failingUrl=$failingUrl")
        this.delegate.onReceivedError(window, errorCode, description, failingUrl)
    }

    /**
     * WebView calls this off the main thread; a null result from the delegate lets the WebView
     * fetch the resource normally.
     */
    @Suppress("OverridingDeprecatedMember")
    override fun shouldInterceptRequest(window: WebView?, url: String?): WebResourceResponse? =
        this.delegate.shouldInterceptRequest(window, url)

    override fun onScaleChanged(window: WebView?, oldScale: Float, newScale: Float) =
        this.delegate.onScaleChanged(window, oldScale, newScale)

    /**
     * This overload also forwards silently, with no logging, and the same null-means-load-normally
     * rule applies.
     */
    override fun shouldInterceptRequest(
        window: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return this.delegate.shouldInterceptRequest(window, request)
    }

    /**
     * The request is formatted through WebDebugStrings for the log; if the delegate returns true,
     * the WebView does not perform this navigation.
     */
    override fun shouldOverrideUrlLoading(window: WebView, request: WebResourceRequest): Boolean {
        Timber.d("[shouldOverrideUrlLoading] request=${WebDebugStrings.webResourceRequestToString(request)}")
        return this.delegate.shouldOverrideUrlLoading(window, request)
    }

    override fun onReceivedError(
        window: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Both the request and the error are turned into log text through WebDebugStrings before
        // being forwarded.
        Timber.d("[onReceivedError] request=${WebDebugStrings.webResourceRequestToString(request)} - error=${WebDebugStrings.webResourceErrorToString(error)}")
        this.delegate.onReceivedError(window, request, error)
    }

    override fun onPageCommitVisible(window: WebView?, url: String?) = this.delegate.onPageCommitVisible(window, url)

    override fun onReceivedHttpError(
        window: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // Called for HTTP error status responses; the response is formatted through
        // WebDebugStrings for the log.
        Timber.d("[onReceivedHttpError] request=${WebDebugStrings.webResourceRequestToString(request)} - errorResponse=${WebDebugStrings.webResourceResponseToString(errorResponse)}")
        this.delegate.onReceivedHttpError(window, request, errorResponse)
    }

    override fun onReceivedLoginRequest(
        window: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        Timber.d("[onReceivedLoginRequest] realm=$realm - account=$account - args=$args")
        this.delegate.onReceivedLoginRequest(window, realm, account, args)
    }

    /**
     * This callback uses Timber.w, not Timber.d like the others; the delegate decides whether
     * handler proceeds or cancels.
     */
    override fun onReceivedSslError(window: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Timber.w("[onReceivedSslError] handler=$handler - error=${WebDebugStrings.sslErrorToString(error)}")
        this.delegate.onReceivedSslError(window, handler, error)
    }

    override fun onReceivedClientCertRequest(window: WebView?, request: ClientCertRequest?) {
        // The delegate must proceed with, ignore or cancel request; this wrapper only logs it.
        Timber.d("[onReceivedClientCertRequest] request=${WebDebugStrings.clientCertRequestToString(request)}")
        this.delegate.onReceivedClientCertRequest(window, request)
    }

    /**
     * onRenderProcessGone exists from API 26, and the TargetApi annotation marks it for that
     * level; the delegate's true return tells WebView the lost renderer was handled, while false
     * lets the app terminate.
     */
    @TargetApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean = this.delegate.onRenderProcessGone(view, detail)

    companion object
}
