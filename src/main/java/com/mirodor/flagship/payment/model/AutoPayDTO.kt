/*
 * Maps one required JSON string field, "status", to a Kotlin property.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoPayDTO(@Json(name = "status") val status: String)
