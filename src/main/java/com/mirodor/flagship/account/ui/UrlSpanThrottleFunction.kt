/*
 * Wraps a UrlSpanLinkThrottler as a plain (URLSpan) -> Unit function that passes each span to
 * throttle.
 */
package com.mirodor.flagship.account.ui

import android.text.style.URLSpan
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler

private class UrlSpanThrottleFunction(private val throttler: UrlSpanLinkThrottler) : (URLSpan) -> Unit {
    override fun invoke(span: URLSpan) {
        throttler.throttle(span)
    }
}
