/*
 * Carries an invite base URL plus email subject and message text, decoded from JSON by Moshi.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteDTO(
    @Json(name = "baseURL") val baseUrl: String,
    @Json(name = "emailMessage") val emailMessage: String,
    @Json(name = "emailSubject") val emailSubject: String
)
