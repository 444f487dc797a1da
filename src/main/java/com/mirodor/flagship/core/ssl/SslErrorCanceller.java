package com.mirodor.flagship.core.ssl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import timber.log.Timber;

/*
 * Ssl error handler that cancels the SSL error & connection.
 */
public final class SslErrorCanceller implements SslErrorListener {

  /**
   * Every error is logged first, even when handler is null. Cancelling happens only when a handler
   * is present, so a null handler never throws here.
   */
  @Override
  public void onReceivedSslError(SslErrorHandler handler, SslError error) {
    Timber.d("[handleSslError] ssl error - cancelling");
    if (handler != null) {
      handler.cancel();
    }
  }
}
