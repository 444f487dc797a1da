package com.mirodor.flagship.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A reference to an action map entry by its key, with the params and tracking it adds.
 */
@JsonClass(generateAdapter = true)
data class ActionMapRef(
    @Json(name = "use") val use: String,
    @Json(name = "params") val params: Map<String, Any>? = null,
    @Json(name = "tracking") val tracking: Map<String, Any>? = null
) : Serializable
