/*
 * Mirrors one member entry in a JSON payload, with every field nullable so that absent keys become
 * null. The @Json names fix the key spelling, and GroupMembersResponseDTOJsonAdapter reads and
 * writes this shape.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupMembersResponseDTO(
    @Json(name = "MDN")
    val MDN : String?,
    @Json(name = "state")
    val state : String?,
    @Json(name = "memberExternalId")
    val memberExternalId : String?,
    @Json(name = "memberId")
    val memberId : String?,
    @Json(name = "lastStateChangeDateTime")
    val lastStateChangeDateTime : String?,
    @Json(name = "name")
    val name : String?
)
