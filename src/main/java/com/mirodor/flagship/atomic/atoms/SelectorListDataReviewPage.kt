/*
 * Describes a selector: its variable key, title, options, and an optional info action fed
 * infoActionData.
 */
package com.mirodor.flagship.atomic.atoms

data class SelectorListDataReviewPage<T>(
        val variable: String?,
        val title: String?,
        var infoActionData: T? = null,
        val infoActionBlock: ((T?) -> Unit)? = null,
        val options: List<SelectorListDataOptionReviewPage>
)
