/*
 * Carries the live-chat identifiers from environment JSON, and all five strings are required, so a
 * missing or null key makes the Moshi-generated adapter fail.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SalesforceChatDTO(
    @Json(name = "liveAgentPod")
    val liveAgentPod: String,
    @Json(name = "orgId")
    val orgId: String,
    @Json(name = "deploymentId")
    val deploymentId: String,
    @Json(name = "buttonId")
    val buttonId: String,
    @Json(name = "buttonId2")
    val buttonId2: String
)
