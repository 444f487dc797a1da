package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The body of band/thank: the gifter thanked, the note, the group and the request's due date.
 */
@JsonClass(generateAdapter = true)
data class ThankRequestDTO(
    @Json(name = "gifterId") val gifterId: String?,
    @Json(name = "thankWithMessage") val thankWithMessage: String?,
    @Json(name = "groupName") val groupName: String?,
    @Json(name = "dueDate") val dueDate: String?
)
