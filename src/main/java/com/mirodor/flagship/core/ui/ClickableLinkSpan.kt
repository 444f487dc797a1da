/*
 * Abstract clickable span that draws text and links in one fixed color, optionally underlined, and
 * sets a background only when highlightColor is given.
 */
package com.mirodor.flagship.core.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.ColorInt

abstract class ClickableLinkSpan(
        @param:ColorInt private val color: Int,
        private val underlined: Boolean,
        private val highlightColor: Int? = null
) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.linkColor = color
        ds.isUnderlineText = underlined
        highlightColor?.let { ds.bgColor = it }
    }
}
