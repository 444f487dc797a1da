/*
 * Holds a JSON response with "mdn" and "min" string fields, both required and non-null.
 */
package com.mirodor.flagship.servicesignup.newnumber.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GmdnResponse(
    @Json(name = "mdn") val mdn: String,
    @Json(name = "min") val min: String
)
