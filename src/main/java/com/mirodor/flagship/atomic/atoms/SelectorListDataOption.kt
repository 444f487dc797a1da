/*
 * Holds one list option's label, untyped value, and mutable enabled and visibility flags.
 */
package com.mirodor.flagship.atomic.atoms

data class SelectorListDataOption(
    val title: String?,
    val value: Any?,
    var enabled:Boolean = true,
    var show:Boolean = true
)
