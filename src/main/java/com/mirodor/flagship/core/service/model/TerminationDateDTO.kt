/*
 * Termination date payload: currentDuedate is read through Moshi's adapter for Joda DateTime,
 * while terminatesOn stays a raw String.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class TerminationDateDTO(
    @Json(name = "currentDuedate")
    val currentDuedate : DateTime? = null,
    @Json(name = "terminatesOn")
    val terminatesOn : String? = null
)
