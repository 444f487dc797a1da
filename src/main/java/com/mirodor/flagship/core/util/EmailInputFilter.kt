/*
 * Strips every '@' from text as it is typed or pasted into a field. When the inserted range holds
 * no '@' it returns null, which tells the framework to keep the input unchanged. Otherwise it
 * returns the shortened copy, carrying spans over when the source is Spanned.
 */
package com.mirodor.flagship.core.util

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

class EmailInputFilter: InputFilter {
    override fun filter(
        source: CharSequence?, sourceStart: Int, sourceEnd: Int, dest: Spanned?,
        destStart: Int, destEnd: Int
    ): CharSequence? {
        var keepOriginal = true
        val sb = StringBuilder(sourceEnd - sourceStart)
        for (i in sourceStart until sourceEnd) {
            val c = source!![i]
            // A single '@' anywhere in the range is enough to make the filtered copy replace the
            // whole inserted range.
            if (c != '@') sb.append(c) else keepOriginal = false
        }
        return if (keepOriginal) null else {
            if (source is Spanned) {
                val sp = SpannableString(sb)
                TextUtils.copySpansFrom(source, sourceStart, sb.length, null, sp, 0)
                sp
            } else {
                sb
            }
        }
    }
}
