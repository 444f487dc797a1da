/*
 * Colour selector model: options plus an optional info action that receives infoActionData.
 */
package com.mirodor.flagship.atomic.atoms

data class SelectorColorData<T>(
    val variable: String?,
    val title: String?,
    var infoActionData: T? = null,
    val infoActionBlock: ((T) -> Unit)? = null,
    val options: List<SelectorColorDataOption>
)
