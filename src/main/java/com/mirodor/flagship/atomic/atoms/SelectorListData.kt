/*
 * List selector model like the colour variant, holding SelectorListDataOption entries and an
 * optional typed info action.
 */
package com.mirodor.flagship.atomic.atoms

data class SelectorListData<T>(
    val variable: String?,
    val title: String?,
    var infoActionData: T? = null,
    val infoActionBlock: ((T) -> Unit)? = null,
    val options: List<SelectorListDataOption>
)
