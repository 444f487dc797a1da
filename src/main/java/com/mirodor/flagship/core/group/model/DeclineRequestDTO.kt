package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The body of band/decline: the gifter's note, the new status and the requester it declines.
 */
@JsonClass(generateAdapter = true)
data class DeclineRequestDTO(
    @Json(name = "Note") val note: String?,
    @Json(name = "Status") val status: String?,
    @Json(name = "declineWhom") val declineWhom: String?
)
