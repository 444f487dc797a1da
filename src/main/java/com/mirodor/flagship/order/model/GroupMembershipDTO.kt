/*
 * Pairs a group name with a membership state, both read by Moshi as nullable strings.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupMembershipDTO(
    @Json(name = "GroupName")
    val groupName: String?,
    @Json(name = "GroupMembershipState")
    val groupMembershipState: String?
)
