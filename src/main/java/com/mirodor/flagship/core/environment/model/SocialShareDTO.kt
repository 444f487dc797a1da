/*
 * Pairs a native-app URL with a web URL for each of four social networks, read from environment
 * JSON through a Moshi-generated adapter.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * None of the eight fields has a default, so every key must be present and non-null or parsing
 * fails.
 */
@JsonClass(generateAdapter = true)
data class SocialShareDTO(
    @Json(name = "facebookNativeUrl")
    val facebookNativeUrl: String,
    @Json(name = "facebookWebUrl")
    val facebookWebUrl: String,
    @Json(name = "twitterNativeUrl")
    val twitterNativeUrl: String,
    @Json(name = "twitterWebUrl")
    val twitterWebUrl: String,
    @Json(name = "instagramNativeUrl")
    val instagramNativeUrl: String,
    @Json(name = "instagramWebUrl")
    val instagramWebUrl: String,
    @Json(name = "snapchatNativeUrl")
    val snapchatNativeUrl: String,
    @Json(name = "snapchatWebUrl")
    val snapchatWebUrl: String
)
