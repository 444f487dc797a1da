/*
 * Holds the Knowledge community URL and the access token with its type.
 */
package com.mirodor.flagship.salesforce.model

data class ApigeeKnowledgeData(
    val communityUrl: String,
    val accessToken: String,
    val tokenType: String
)
