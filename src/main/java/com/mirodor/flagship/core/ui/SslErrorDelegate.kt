/*
 * Passes each SSL error callback, with its handler and error unchanged, to the wrapped listener,
 * while also extending BaseViewModel.
 */
package com.mirodor.flagship.core.ui

import android.net.http.SslError
import android.webkit.SslErrorHandler
import com.mirodor.flagship.core.ssl.SslErrorListener
import com.mirodor.flagship.core.util.BaseViewModel

class SslErrorDelegate(private val delegate: SslErrorListener) : SslErrorListener, BaseViewModel() {
    override fun onReceivedSslError(handler: SslErrorHandler?, error: SslError?) {
        delegate.onReceivedSslError(handler, error)
    }
}
