/*
 * Holds one option's title and value, plus mutable enabled and shown flags.
 */
package com.mirodor.flagship.atomic.atoms

data class SelectorListDataOptionReviewPage(
        val title: String?,
        val value: Any?,
        var enabled: Boolean = true,
        var show: Boolean = true
)
