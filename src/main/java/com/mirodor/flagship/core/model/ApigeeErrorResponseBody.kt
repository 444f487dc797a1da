package com.mirodor.flagship.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A JSON object representing a response body for erroneous Apigee REST calls.
 * ### See Also:
 * * [ApigeeErrorResponseBodyJsonAdapter]
 */
@JsonClass(generateAdapter = true)
public data class ApigeeErrorResponseBody(
  @Json(name="fault") val fault: ApigeeError? = null,
)
