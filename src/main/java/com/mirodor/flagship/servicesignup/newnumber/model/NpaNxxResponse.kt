/*
 * Wraps the JSON "npanxxlist" array as a required list of NpaNxx.
 */
package com.mirodor.flagship.servicesignup.newnumber.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NpaNxxResponse(
    @Json(name = "npanxxlist") val npaNxxList: List<NpaNxx>
)
