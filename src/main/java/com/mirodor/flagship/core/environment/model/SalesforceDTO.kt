/*
 * Holds support-community settings parsed by a Moshi-generated adapter: a client ID and community
 * URL, knowledge-base data categories, two article IDs, and feedback and help-center links.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only helpCenterURL has a default, which is used when its key is absent, while the other seven
 * keys must be present and non-null.
 */
@JsonClass(generateAdapter = true)
data class SalesforceDTO(
    @Json(name = "clientID")
    val clientID: String,
    @Json(name = "communityURL")
    val communityUrl: String,
    @Json(name = "dataCategoryGroup")
    val dataCategoryGroup: String,
    @Json(name = "rootDataCategory")
    val rootDataCategory: String,
    @Json(name = "imeiArticleId")
    val imeiArticleId: String,
    @Json(name = "netNeutralityArticleId")
    val netNeutralityArticleId: String,
    @Json(name = "feedbackUrl")
    val feedbackUrl: String,
    @Json(name = "helpCenterURL")
    val helpCenterURL: String = "https://carrier-two.example/help?type=native"
)
