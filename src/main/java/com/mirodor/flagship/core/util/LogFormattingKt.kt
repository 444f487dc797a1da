/*
 * Renders Salesforce service SDK response and Async objects as short, readable strings for logs.
 */
package com.mirodor.flagship.core.util

import com.salesforce.android.service.common.http.ResponseSummary
import com.salesforce.android.service.common.utilities.control.Async

/**
 * Log-friendly string forms of LiveAgent SDK objects.
 */

fun ResponseSummary.logString(): String = "ResponseSummary(url=$url, code=$code)"

/**
 * Accepts a null receiver and returns the text "null" instead of throwing.
 */
fun Async<*>?.asyncToString(): String {
    return if (this == null) {
        "null"
    } else {
        "Async(inProgress=${inProgress()}, isComplete=${isComplete}, hasFailed=${hasFailed()}, isCancelled=${isCancelled})"
    }
}
