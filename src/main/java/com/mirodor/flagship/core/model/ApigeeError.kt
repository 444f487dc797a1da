package com.mirodor.flagship.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "fault" object of an Apigee error body. See [ApigeeErrorJsonAdapter].
 */
@JsonClass(generateAdapter = true)
data class ApigeeError(
    @Json(name = "faultstring") val faultString: String? = null,
    @Json(name = "userErrorMessage") val userErrorMessage: String? = null,
    @Json(name = "detail") val detail: ApigeeErrorDetail? = null,
    @Json(name = "systemMessage") val systemMessage: String? = null
)

/**
 * A nested fault, as found in errorContent. See [ApigeeErrorFaultJsonAdapter].
 */
@JsonClass(generateAdapter = true)
data class ApigeeErrorFault(
    @Json(name = "faultstring") val faultString: String? = null,
    @Json(name = "detail") val detail: ApigeeErrorDetail? = null
)
