/*
 * Adapts UrlSpanLinkThrottler to a plain (URLSpan) -> Unit function; invoking it passes the span
 * to throttler.throttle.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.text.style.URLSpan
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler

internal class UrlSpanThrottleFunction(private val throttler: UrlSpanLinkThrottler)
    : (URLSpan) -> Unit by(throttler::throttle)
