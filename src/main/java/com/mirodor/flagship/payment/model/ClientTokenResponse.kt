/*
 * Wraps a ClientToken that is read from or written to the JSON key "result".
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientTokenResponse(
    @Json(name = "result")
    val result: ClientToken
)
