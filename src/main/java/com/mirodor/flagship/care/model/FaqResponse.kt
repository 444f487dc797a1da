/*
 * Parsed FAQ reply: an optional version string plus a required list of topics taken from the
 * "dataCategories" key.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaqResponse(
    @Json(name = "version") val version: String?,
    @Json(name = "dataCategories") val topics: List<FaqTopic>
)
