/*
 * Wraps a list of strings and delegates all List operations to it.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberRequestsDetailsList (
    val MemberRequestsDetailsList: List<String>
):List<String> by MemberRequestsDetailsList {
}
