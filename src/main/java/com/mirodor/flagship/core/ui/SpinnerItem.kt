/*
 * Spinner row. toString returns text, which ArrayAdapter displays, and the adapter treats a null
 * value as the hint.
 */
package com.mirodor.flagship.core.ui

import com.mirodor.flagship.account.model.WrapperItem

open class SpinnerItem(
        val text: String,
        val value: Any?,
        val textColor: String = "neutral90",
        val items: List<WrapperItem>? = null) {

    override fun toString(): String {
        return text
    }

}
