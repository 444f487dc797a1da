/*
 * Wraps another WebViewClient and logs the handler, host and realm of each HTTP auth request
 * through Timber, then forwards the request unchanged to the delegate.
 */
package com.mirodor.flagship.core.ui

import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber

class LoggingWebViewClient(delegate: WebViewClient) : DelegatingWebViewClient(delegate) {

  override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
    Timber.d("[onReceivedHttpAuthRequest] handler=$handler - host=$host - realm=$realm")

    getDelegate().onReceivedHttpAuthRequest(view, handler, host, realm)
  }
}
