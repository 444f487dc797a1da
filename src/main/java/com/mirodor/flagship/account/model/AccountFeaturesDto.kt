/*
 * Moshi-serialized wrapper holding the account's list of FeatureDto entries.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountFeaturesDto(
    @Json(name = "featureList") val featureList: List<FeatureDto>
)
