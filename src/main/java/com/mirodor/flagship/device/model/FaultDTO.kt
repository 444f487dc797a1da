/*
 * Moshi model of an error body whose three fields may all be null.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaultDTO(
    val faultstring: String?,
    val userErrorMessage: String?,
    val detail: DetailDTO?
)
