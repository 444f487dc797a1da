/*
 * Wraps a list of strings as a JSON model that also acts as that list through delegation.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberGiftsDetailsList (
    val MemberGiftsDetailsList: List<String>
) : List<String> by MemberGiftsDetailsList
