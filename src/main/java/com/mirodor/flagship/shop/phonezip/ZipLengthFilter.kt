/*
 * An RxJava Function that maps ZIP field text to whether it is exactly five characters long. When
 * the field is not required, every input passes.
 */
package com.mirodor.flagship.shop.phonezip

import io.reactivex.functions.Function

class ZipLengthFilter(private val required: Boolean) : Function<CharSequence, Boolean>
{
    override fun apply(charSequence: CharSequence): Boolean = matchesFiveDigits(charSequence)
    fun matchesFiveDigits(charSequence: CharSequence): Boolean =
            when {
                // Only the length is tested, so "1234a" passes and "12345-6789" fails.
                required -> charSequence.length == 5
                else -> true
            }
}
