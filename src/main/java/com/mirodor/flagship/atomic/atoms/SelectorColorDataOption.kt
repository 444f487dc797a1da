/*
 * One selectable option, pairing a display title with an untyped value.
 */
package com.mirodor.flagship.atomic.atoms

data class SelectorColorDataOption(
    val title: String?,
    val value: Any?,
)
