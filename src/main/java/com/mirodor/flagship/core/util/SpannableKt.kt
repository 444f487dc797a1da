/*
 * Wraps a string in a Spannable whose whole text is drawn in a single foreground colour.
 */
package com.mirodor.flagship.core.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

fun String.toForegroundColorSpannable(@ColorInt color: Int): Spannable {
    return SpannableStringBuilder(this).apply {
        // The span runs from 0 to length. Because it is EXCLUSIVE_EXCLUSIVE, text inserted later
        // at either edge is not coloured.
        setSpan(
            /* what = */ ForegroundColorSpan(color),
            /* start = */ 0,
            /* end = */ length,
            /* flags = */ Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
