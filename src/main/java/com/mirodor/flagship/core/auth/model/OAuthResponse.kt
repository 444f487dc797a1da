/*
 * Token data from an OAuth response, held as nullable strings.
 */
package com.mirodor.flagship.core.auth.model

data class OAuthResponse(
	val tokenType: String?,
	val issuedAt: String?,
	val scope: String?,
	val accessToken: String?,
	val expireIn: String?,
	val brand: String?
)
