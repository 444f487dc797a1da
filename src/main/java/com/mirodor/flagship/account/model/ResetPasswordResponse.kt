/*
 * Same shape as RequestPinResponse, but status comes from the lowercase statuscode key, so the two
 * aren't interchangeable.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordResponse(
    @Json(name = "statuscode") val status: String? = null,
    @Json(name = "message") val message: String? = null
)
