/*
 * Moshi model of the app-version settings, holding the required and recommended Android version
 * codes and the store and web URLs.
 */
package com.mirodor.flagship.core.versioning.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Kotlin names differ from the JSON keys, and none has a default, so a missing key fails
 * parsing.
 */
@JsonClass(generateAdapter = true)
data class FirebaseStorageVersioningDTO(
    @Json(name = "androidRequiredVersionCode")
    val requiredVersionCode: Int,
    @Json(name = "androidRecommendedVersionCode")
    val recommendedVersionCode: Int,
    @Json(name = "androidPlayStoreURL")
    val playStoreUrl: String,
    @Json(name = "webRedirectURL")
    val websiteUrl: String,
)
