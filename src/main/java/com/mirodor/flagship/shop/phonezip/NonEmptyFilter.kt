/*
 * Predicate that accepts only non-empty text when nonEmpty is set, and any text otherwise.
 */
package com.mirodor.flagship.shop.phonezip

import io.reactivex.functions.Function

class NonEmptyFilter(private val nonEmpty: Boolean): Function<CharSequence, Boolean> {

    override fun apply(text: CharSequence) = when {
        nonEmpty -> text.isNotEmpty()
        else -> true
    }

}
