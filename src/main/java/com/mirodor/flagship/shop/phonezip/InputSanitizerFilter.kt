package com.mirodor.flagship.shop.phonezip

import android.text.InputFilter
import android.text.Spanned
import com.mirodor.flagship.core.util.removeSpecialChars

object InputSanitizerFilter: InputFilter {
    /**
     * Replaces the given range with itself minus special characters; null keeps clean input as is.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String? {
        val part = source.subSequence(start, end)
        val sanitized = part.removeSpecialChars()
        return if (sanitized.length == part.length) null else sanitized
    }

}
