/*
 * Request body for cancelling a service, serialized by Moshi under these three JSON keys; any
 * field may be null.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelServiceRequestDTO(
    @Json(name = "terminationDueDate")
    val terminationDueDate : String?,
    @Json(name = "reason")
    val reason : String?,
    @Json(name = "feedback")
    val feedback: String?
)
