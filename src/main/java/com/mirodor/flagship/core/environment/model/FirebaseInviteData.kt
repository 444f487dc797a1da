/*
 * Groups an invite's base address with the subject and message text for its email.
 */
package com.mirodor.flagship.core.environment.model

data class FirebaseInviteData(
    val baseUrl: String,
    val emailMessage: String,
    val emailSubject: String
)
