package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The body of band/cancel: the status the requester's open request takes.
 */
@JsonClass(generateAdapter = true)
data class CancelRequestDTO(
    @Json(name = "Status") val status: String?
)
