package com.mirodor.flagship.shop.phonezip

import android.text.InputFilter
import android.text.Spanned
import com.mirodor.flagship.core.util.removeSpecialChars

object InputSanitizerFilter: InputFilter {
    /**
     * Replaces input with source minus special characters; start, end and dest go unused.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String {
        return source.removeSpecialChars()
    }

}
