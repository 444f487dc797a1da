/*
 * Status and message are both optional and default to null; status is read from the statusCode
 * key.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestPinResponse(
    @Json(name = "statusCode") val status: String? = null,
    @Json(name = "message") val message: String? = null
)
