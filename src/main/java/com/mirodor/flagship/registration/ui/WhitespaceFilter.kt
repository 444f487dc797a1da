package com.mirodor.flagship.registration.ui

import android.text.InputFilter
import android.text.Spanned

// Drops every whitespace character from the entered text.
object WhitespaceFilter : InputFilter {
    /**
     * Returns null when the given range holds no whitespace, so the field keeps the text and its
     * spans; otherwise returns the range without whitespace, so "a b" becomes "ab".
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): String? =
        source.subSequence(start, end).let { part ->
            if (part.none { it.isWhitespace() }) null else part.toString().filterNot { it.isWhitespace() }
        }
}
