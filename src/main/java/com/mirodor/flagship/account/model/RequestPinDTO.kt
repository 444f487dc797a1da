/*
 * Has a single optional otpType; an omitted or null value leaves it null.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestPinDTO (
    @Json(name = "otpType") val otpType: String? = null
)
