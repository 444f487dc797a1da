/*
 * Holds an OAuth token response mapped from snake_case JSON keys; every field is a nullable
 * string, including the expiry and issue time.
 */
package com.mirodor.flagship.core.auth.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OAuthResponseDTO(

    @Json(name = "access_token")
    val accessToken: String?,

    @Json(name = "expires_in")
    val expiresIn: String?,

    @Json(name = "token_type")
    val tokenType: String?,

    @Json(name = "brand")
    val brand: String?,

    @Json(name = "scope")
    val scope: String?,

    @Json(name = "issued_at")
    val issuedAt: String?)
