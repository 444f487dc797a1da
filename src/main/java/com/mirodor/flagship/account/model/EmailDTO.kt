/*
 * Moshi model holding one optional email, stored under the JSON key emailId.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailDTO(
    @Json(name = "emailId") val email: String? = null
)
