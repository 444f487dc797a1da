/*
 * Describes the JSON body with five fields; only amount is non-null, and it falls back to 0 when
 * the JSON omits it.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupMembersSendRequestDTO(
    @Json(name = "amount") val amount: Int = 0,
    @Json(name = "askWho") val askWho: List<String>?,
    @Json(name = "askWithMessage") val askWithMessage: String?,
    @Json(name = "dueDate") val dueDate: String?,
    @Json(name = "groupName") val groupName: String?,
)
