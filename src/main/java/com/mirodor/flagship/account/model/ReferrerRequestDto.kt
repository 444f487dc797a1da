/*
 * Carries four required strings under the JSON keys email, first_name, last_name and new_uid; the
 * @Json names, not the property names, fix the wire format.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferrerRequestDto(
    @Json(name = "email")
    val email: String,
    @Json(name = "first_name")
    val firstName: String,
    @Json(name = "last_name")
    val lastName: String,
    @Json(name = "new_uid")
    val new_uid: String,
)
