/*
 * Moshi-mapped form of the send response; the JSON key statuscode fills status.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupMembersSendResponseDTO(
	@Json(name = "statuscode")
	val status: String?,

	@Json(name = "message")
	val message: String?
)
