/*
 * Carries an access token, its type and the instance_url value, here named communityUrl, read from
 * JSON by Moshi.
 */
package com.mirodor.flagship.salesforce.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApigeeKnowledgeDataDTO(
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "instance_url")
    val communityUrl: String,
    @Json(name = "token_type")
    val tokenType: String
)
