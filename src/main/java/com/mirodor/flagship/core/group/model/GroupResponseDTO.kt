/*
 * Moshi-mapped form of a group payload. activeMembers is a non-null Int. The three lists are
 * nullable and default to empty when their keys are absent. The request and gift lists use the
 * RequestDTO element types.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupResponseDTO(
	@Json(name = "statusCode")
	val statusCode: String?,

	@Json(name = "message")
	val message: String?,

	@Json(name = "activeMembers")
	val activeMembers: Int,

	@Json(name = "url")
	val url: String?,

	@Json(name = "name")
	val name: String?,

	@Json(name = "memberList")
	val memberList: List<GroupMembersResponseDTO>? = listOf(),

	@Json(name = "memberRequestsDetails")
	val memberRequestsDetails: List<MemberRequestsDetailsRequestDTO>? = listOf(),

	@Json(name = "memberGiftsDetails")
	val memberGiftsDetails: List<MemberGiftsDetailsRequestDTO>? = listOf()
)
