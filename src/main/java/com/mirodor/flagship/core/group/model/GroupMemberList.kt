/*
 * Wraps a string list so it can be used directly as a List<String> through delegation.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupMemberList(
   val groupMemberList: List<String>
) : List<String> by groupMemberList
