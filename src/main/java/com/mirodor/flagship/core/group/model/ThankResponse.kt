/*
 * Carries a nullable status and a nullable message.
 */
package com.mirodor.flagship.core.group.model

data class ThankResponse(
    val status: String?,
    val message: String?
)
