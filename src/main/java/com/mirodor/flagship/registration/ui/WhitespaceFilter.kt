package com.mirodor.flagship.registration.ui

import android.text.InputFilter
import android.text.Spanned

// Drops every whitespace character from the entered text.
object WhitespaceFilter : InputFilter {
    /**
     * Returns a string for every edit, so the field always inserts the filtered text; "a b"
     * becomes "ab".
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): String? =
        source.toString().filterNot { it.isWhitespace() }
}
