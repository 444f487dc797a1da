/*
 * Adapts ViewLinkThrottler to a (View) -> Unit function that forwards each view to
 * throttler.throttle.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.view.View
import com.mirodor.flagship.core.model.ViewLinkThrottler

internal class ViewThrottleFunction(private val throttler: ViewLinkThrottler)
    : (View) -> Unit by(throttler::throttle)
