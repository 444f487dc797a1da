/*
 * Holds a device make and model; both are non-null, so Moshi throws JsonDataException when either
 * key is missing or null.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MakeModelDTO(
    @Json(name = "model")
    val model: String,
    @Json(name = "make")
    val make: String
)
