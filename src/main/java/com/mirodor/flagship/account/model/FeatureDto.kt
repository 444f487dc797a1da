/*
 * Moshi model for one feature entry. Its status, id and description are all required non-null
 * strings.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureDto(
    @Json(name = "status") val status: String,
    @Json(name = "id") val id: String,
    @Json(name = "description") val description: String
)
