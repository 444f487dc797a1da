/*
 * An RxJava Function that maps field text to whether it passes a non-empty check. When the field
 * is not required, every input passes.
 */
package com.mirodor.flagship.shop.phonezip

import io.reactivex.functions.Function

class NonEmptyFilter2(private val required: Boolean) : Function<CharSequence, Boolean>
{
    override fun apply(charSequence: CharSequence): Boolean = matchesNonEmpty(charSequence)
    fun matchesNonEmpty(charSequence: CharSequence): Boolean =
            when {
                // Only the length is tested, so " " counts as non-empty.
                required -> charSequence.isNotEmpty()
                else -> true
            }
}
