/*
 * Wraps one required string read from the JSON key "clientToken".
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientToken(
    @Json(name = "clientToken")
    val clientToken: String
)
