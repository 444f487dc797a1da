/*
 * Describes a payment selector: heading, options, and an optional info callback receiving typed
 * data.
 */
package com.mirodor.flagship.atomic.atoms

data class SelectorPaymentData<T>(
    val variable: String?,
    val title: String?,
    var infoActionData: T? = null,
    val infoActionBlock: ((data: T) -> Unit)? = null,
    val options: List<SelectorPaymentDataOption>
)
