package com.mirodor.flagship.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * An entry of a response's action map: where the action goes, with its params and tracking.
 */
@JsonClass(generateAdapter = true)
data class ActionMapDef(
    @Json(name = "dest") val destination: String,
    @Json(name = "params") val params: Map<String, Any>? = null,
    @Json(name = "tracking") val tracking: Map<String, Any>? = null
) : Serializable
