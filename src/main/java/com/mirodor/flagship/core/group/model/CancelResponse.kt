/*
 * Holds a status and a message, and either one may be null.
 */
package com.mirodor.flagship.core.group.model

data class CancelResponse(
    val status: String?,
    val message: String?
)
