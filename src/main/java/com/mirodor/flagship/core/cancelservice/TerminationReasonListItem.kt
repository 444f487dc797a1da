/*
 * Pairs a termination reason label with the free-text feedback typed for it.
 */
package com.mirodor.flagship.core.cancelservice

data class TerminationReasonListItem(
    val reason: String,
    val feedback: String
)
