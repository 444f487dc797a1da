/*
 * Moshi uses this when reading JSON to turn the parsed OAuthResponseDTO into OAuthResponse,
 * renaming expiresIn to expireIn and copying the other fields.
 */
package com.mirodor.flagship.core.auth.model

import com.squareup.moshi.FromJson

class OAuthAdapters {

    @FromJson
    fun deserializeToOAuthResponse(value: OAuthResponseDTO) =
        OAuthResponse(
            tokenType = value.tokenType,
            issuedAt = value.issuedAt,
            scope = value.scope,
            accessToken = value.accessToken,
            expireIn = value.expiresIn,
            brand = value.brand
        )
}
