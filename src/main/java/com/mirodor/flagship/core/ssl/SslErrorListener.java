package com.mirodor.flagship.core.ssl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

/*
 * Callback for SSL WebView errors.
 */
public interface SslErrorListener {
  /**
   * handler may be null at this call; SslErrorCanceller checks it and only logs in that case.
   */
  void onReceivedSslError(SslErrorHandler handler, SslError error);
}
