/*
 * Holds the Affirm terms text, which AffirmDTOJsonAdapter reads from the required affirmTerms key.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AffirmDTO(
    @Json(name = "affirmTerms") val affirmTerms: String
)
